/*
 * Loads native-ad images from a URI with Coil's AsyncImage. The icon and the main image both go
 * through one private renderer and differ only in size (42.dp vs 64.dp) and corner radius (5.dp vs
 * 7.dp). The renderer clips the image to the given shape, adds a click only when one is supplied,
 * and crops the image to fill its box.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.moloco.sdk.internal.publisher.nativead.withOptionalClick

internal object NativeAdImages {

    @Composable
    fun renderAdIcon(modifier: Modifier = Modifier, imageUri: String, onClick: (() -> Unit)?){
        renderImage(
            modifier = modifier.size(42.dp),
            imageUri = imageUri,
            shape = cornerShapeSmall,
            onClick = onClick
        )
    }

    @Composable
    private fun renderImage(
        modifier: Modifier = Modifier,
        imageUri: String,
        shape: RoundedCornerShape,
        onClick: (() -> Unit)?
    ){
        // Crop scales the image to cover the whole square and trims the overflow. Both the icon
        // and the main image use the "ad icon" content description.
        AsyncImage(
            model = imageUri,
            contentDescription = "ad icon",
            modifier = modifier.clip(shape).withOptionalClick(onClick),
            contentScale = ContentScale.Crop,
        )
    }

    @Composable
    fun renderAdImage(modifier: Modifier = Modifier, imageUri: String, onClick: (() -> Unit)?){
        renderImage(
            modifier = modifier.size(64.dp),
            imageUri = imageUri,
            shape = cornerShapeLarge,
            onClick = onClick
        )
    }

    private val cornerShapeLarge = RoundedCornerShape(7.dp)

    private val cornerShapeSmall = RoundedCornerShape(5.dp)
}
