/*
 * Draws one piece of native ad text as a Material Text with the bundled font family and zero
 * letter spacing. Callers may leave the click handler null; it is attached through
 * withOptionalClick on the modifier.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.moloco.sdk.R
import com.moloco.sdk.internal.publisher.nativead.withOptionalClick

@Composable
internal fun NativeAdTextView(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    maxLines: Int = 1,
    fontWeight: FontWeight? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    onClick: (() -> Unit)?,
) {
    // An unspecified color and size and a null weight let Text take those values from the current
    // text style. Text that runs past maxLines ends in an ellipsis.
    Text(
        text = text,
        modifier = modifier.withOptionalClick(onClick),
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}

// Fonts
private val fontFamily = FontFamily(Font(R.font.asap))
