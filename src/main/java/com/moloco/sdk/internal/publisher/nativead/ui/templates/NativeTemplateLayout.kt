/*
 * Draws the shared white container for native ad templates, and a click anywhere on it runs the
 * secondary action. An optional 20 dp top row holds the media badge on the left and the primary
 * button on the right. Callers such as renderCompact and renderNativeAd supply the column content
 * below, and it is told whether that row was shown.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.NativeAdButton
import com.moloco.sdk.internal.publisher.nativead.withOptionalClick
import com.moloco.sdk.internal.publisher.nativead.ui.NativeAdMedia

// Renders the container for the ad components (image, texts, etc.)
internal val containerColor = Color.White

@Composable
internal fun renderTemplate(
    modifier: Modifier = Modifier,
    showMedia: Boolean,
    primaryAction: (() -> Unit)?,
    secondaryAction: (() -> Unit)?,
    content: @Composable ColumnScope.(hasSecondaryAction: Boolean) -> Unit,
) {
    // height(IntrinsicSize.Max) takes the column's height from its children's maximum intrinsic
    // height instead of from the incoming constraints.
    Column(
        modifier = modifier
            .background(containerColor, RectangleShape)
            .withOptionalClick(secondaryAction)
            .height(IntrinsicSize.Max),
    ) {
        // Media image and button
        val useSecondaryAction = showMedia || primaryAction != null
        // The row is drawn if either flag holds. For example, showMedia false and primaryAction
        // null skip it, and content then receives false.
        if (useSecondaryAction) {
            Row(
                modifier = Modifier.height(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showMedia) {
                    NativeAdMedia(
                        modifier = Modifier
                            .padding(start = 1.dp, top = 1.dp),
                    )
                }

                if (primaryAction != null) {
                    // The weighted spacer takes all the free width, which pushes the button to the
                    // row's right end even when there is no media.
                    Spacer(modifier = Modifier.weight(1f))
                    NativeAdButton(onClick = primaryAction)
                }
            }
        }
        content(useSecondaryAction)
    }
}
