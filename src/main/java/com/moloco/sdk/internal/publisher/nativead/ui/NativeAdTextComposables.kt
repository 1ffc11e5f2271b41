/*
 * Gives each text role of a native ad its look: the ad label, caption, body, subtitle and headline
 * each pass a fixed color, weight and size to NativeAdTextView. Sizes rise from 8 sp for the
 * label, through 10 sp for the caption and 12 sp for the body and subtitle, to 15 sp for the
 * headline; only the subtitle and headline are bold.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.moloco.sdk.R

// Colors
internal val labelColor = Color(0xFF505050)

// Typography
private val boldTextStyle = FontWeight.Bold
/**
 * Both values are font weights rather than full text styles, and they go to the fontWeight
 * parameter.
 */
private val regularTextStyle = FontWeight.Normal

@Composable
internal fun drawLabel(
    modifier: Modifier = Modifier,
) {
    // The label takes its text from a string resource, uses a lighter gray than labelColor and is
    // never clickable.
    NativeAdTextView(
        modifier = modifier,
        text = stringResource(R.string.ad_label_text),
        color = Color(0xFF969696),
        fontWeight = regularTextStyle,
        fontSize = 8.sp,
        onClick = null,
    )
}

@Composable
internal fun drawCaption(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?,
) {
    NativeAdTextView(
        modifier = modifier,
        text = text,
        color = labelColor,
        fontWeight = regularTextStyle,
        fontSize = 10.sp,
        onClick = onClick,
    )
}

@Composable
internal fun drawBody(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?,
) {
    NativeAdTextView(modifier = modifier, text = text, color = labelColor, fontWeight = regularTextStyle, fontSize = 12.sp, onClick = onClick)
}

@Composable
internal fun drawSubtitle(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?,
) {
    NativeAdTextView(modifier = modifier, text = text, color = labelColor, fontWeight = boldTextStyle, fontSize = 12.sp, onClick = onClick)
}

@Composable
internal fun drawHeadline(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?,
) {
    NativeAdTextView(modifier = modifier, text = text, color = labelColor, fontWeight = boldTextStyle, fontSize = 15.sp, onClick = onClick)
}
