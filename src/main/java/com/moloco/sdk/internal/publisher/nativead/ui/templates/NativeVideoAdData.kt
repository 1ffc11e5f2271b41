/*
 * Video-ad content: holds a video value of type n_2 plus the same shared fields as
 * NativeImageAdData, forwarded unchanged to AdTemplateContent.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import com.android.billingclient.api.n_2

internal class NativeVideoAdData(
    val video: n_2,
    title: TextContent,
    body: TextContent?,
    icon: NativeImageAsset,
    rating: StarRating?,
    cta: NativeCallToAction,
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
) : AdTemplateContent(title, body, icon, rating, cta, onPrimaryClick, onSecondaryClick)
