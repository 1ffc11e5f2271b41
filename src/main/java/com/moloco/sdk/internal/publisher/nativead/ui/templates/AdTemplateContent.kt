/*
 * Data holders and small composables from which native ad templates are built. TextContent,
 * StarRating and AdTemplateContent carry the texts, icon, rating and call to action together with
 * their tap handlers. Each composable draws one part, an image row, the icon-and-title header, the
 * rating, the body or the end-aligned call to action, and passes on that element's own click
 * handler.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.moloco.sdk.internal.publisher.nativead.ui.NativeAdButtons
import com.moloco.sdk.internal.publisher.nativead.ui.NativeAdImages
import com.moloco.sdk.internal.publisher.nativead.ui.NativeAdTextView
import com.moloco.sdk.internal.publisher.nativead.ui.RatingBarCompact
import com.moloco.sdk.internal.publisher.nativead.ui.drawHeadline
import com.moloco.sdk.internal.publisher.nativead.ui.labelColor

/** A text of the ad and what a tap on it does. */
internal class TextContent(val text: String, val onClick: NativeCallback?)

/** A rating of [filledCount] out of [starCount] stars. */
internal class StarRating(val filledCount: Int, val starCount: Int, val onClick: NativeCallback)

/** What every native ad template shows. */
internal open class AdTemplateContent(
    val title: TextContent,
    val body: TextContent?,
    val icon: NativeImageAsset,
    val rating: StarRating?,
    val cta: NativeCallToAction,
    val onPrimaryClick: (() -> Unit)?,
    val onSecondaryClick: (() -> Unit)?,
)

/** A row of the ad's extra images. */
@Composable
internal fun AdBanner(images: List<NativeImageAsset>) {
    /**
     * An empty list draws nothing, not even an empty Row.
     */
    if (images.isEmpty()) return
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Images are 4 dp apart, each keeping its own click handler.
        images.forEach { NativeAdImages.renderAdImage(imageUri = it.uri, onClick = it.clickHandler) }
    }
}

/** The icon with the title beside it. */
@Composable
internal fun AdHeaderCompact(icon: NativeImageAsset, title: TextContent) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        NativeAdImages.renderAdIcon(imageUri = icon.uri, onClick = icon.clickHandler)
        // The start padding puts 8 dp between the icon and the title.
        drawHeadline(modifier = Modifier.padding(start = 8.dp), text = title.text, onClick = title.onClick)
    }
}

@Composable
internal fun NativeAdRating(rating: StarRating?) {
    // A null rating draws nothing, so templates can pass the optional rating straight through.
    rating?.let { RatingBarCompact(filledCount = it.filledCount, starCount = it.starCount, onClick = it.onClick) }
}

@Composable
internal fun NativeAdBody(body: TextContent, maxLines: Int) {
    // The caller picks maxLines, so each template decides how much body text fits; the text is 12
    // sp in labelColor.
    NativeAdTextView(text = body.text, color = labelColor, maxLines = maxLines, fontSize = 12.sp, onClick = body.onClick)
}

/** The sponsored ad's call to action, at the end of the ad. */
@Composable
internal fun NativeAdSponsored(cta: NativeCallToAction) {
    // Filling the width and arranging to the end puts the button at the trailing edge, inset by
    // spacingSmall dp.
    Row(modifier = Modifier.fillMaxWidth().padding(end = spacingSmall.dp), horizontalArrangement = Arrangement.End) {
        NativeAdButtons.renderOutlinedButton(text = cta.text, onClick = cta.onClick)
    }
}
