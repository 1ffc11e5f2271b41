/*
 * Renders a medium image native ad. It hands NativeImageAdData to renderNativeAd, which builds the
 * container, the top row and the padded column. It supplies only the main image as the column's
 * content, loaded from its URI by Coil's AsyncImage.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.moloco.sdk.internal.publisher.nativead.withOptionalClick

@Composable
internal fun NativeMediumBlock(modifier: Modifier, data: NativeImageAdData) {
    // weight(1f) works because the content lambda runs in ColumnScope, and it gives the image the
    // column's leftover height. The extra end padding adds to the column's own padding, and
    // ContentScale.Fit keeps the whole image visible.
    renderNativeAd(
        modifier = modifier,
        data = data,
    ) {
        // Main image, uses weight with fillMaxSize to fill the remaining space
        AsyncImage(
            modifier = Modifier
                .padding(end = paddingDp.dp)
                .weight(1f)
                .fillMaxSize()
                .withOptionalClick(data.mainImage.clickHandler),
            model = data.mainImage.uri,
            contentDescription = "main image",
            contentScale = ContentScale.Fit,
        )
    }
}
