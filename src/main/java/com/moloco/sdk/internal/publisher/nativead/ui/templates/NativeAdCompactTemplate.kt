/*
 * Lays out a compact native ad inside renderTemplate, which supplies the container, click handling
 * and the optional top row. It then stacks banner, icon and title header, rating, an optional
 * one-line body and the sponsored element in a column padded only at top and start.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Spacing values are dp floats: spacingSmall pads the column's top and start, and spacingLarge is
 * the gap above the sponsored element.
 */
internal val spacingSmall = 10f
internal val spacingLarge = 18f

@Composable
internal fun renderCompact(
    modifier: Modifier = Modifier,
    data: AdTemplateContent,
) {
    // showMedia follows whether body text exists, so an ad with a null body gets no media badge in
    // the top row.
    renderTemplate(
        modifier = modifier,
        showMedia = data.body != null,
        primaryAction = data.onPrimaryClick,
        secondaryAction = data.onSecondaryClick,
    ) { _ ->
        Column(
            modifier = Modifier.padding(top = spacingSmall.dp, start = spacingSmall.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            AdBanner(listOf())
            AdHeaderCompact(data.icon, data.title)

            NativeAdRating(data.rating)
            data.body?.let {
                NativeAdBody(it, maxLines = 1)
            }
            Spacer(modifier = Modifier.height(spacingLarge.dp))
            NativeAdSponsored(data.cta)
        }
    }
}
