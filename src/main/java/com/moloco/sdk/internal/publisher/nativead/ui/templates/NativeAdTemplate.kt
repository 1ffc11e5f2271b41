package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// This component is the base for the Native Ad UI. It renders specific content that changes according to the type of data it receives
internal val paddingDp: Float = 19f

@Composable
internal fun renderNativeAd(
    modifier: Modifier = Modifier,
    data: AdTemplateContent,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Media is shown only when a body exists, so an ad without a body never renders the media
    // slot.
    renderTemplate(
        modifier = modifier,
        showMedia = data.body != null,
        primaryAction = data.onPrimaryClick,
        secondaryAction = data.onSecondaryClick,
    ) { _ ->
        Column(
            modifier = Modifier.padding(paddingDp.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            // Children sit 6dp apart inside 19dp padding on every side.
            content()
        }
    }
}
