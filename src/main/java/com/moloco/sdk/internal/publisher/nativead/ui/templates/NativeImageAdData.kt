/*
 * Image-ad content: adds a main image asset to the shared title, body, icon, rating, CTA and click
 * callbacks, which are passed on unchanged to AdTemplateContent.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

internal class NativeImageAdData(
    val mainImage: NativeImageAsset,
    title: TextContent,
    body: TextContent?,
    icon: NativeImageAsset,
    rating: StarRating?,
    cta: NativeCallToAction,
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?,
) : AdTemplateContent(title, body, icon, rating, cta, onPrimaryClick, onSecondaryClick)
