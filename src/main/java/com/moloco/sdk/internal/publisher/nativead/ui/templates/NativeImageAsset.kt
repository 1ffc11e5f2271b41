/*
 * Holds an image URI together with a nullable click callback for that image.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

internal class NativeImageAsset(
    val uri: String,
    val clickHandler: NativeCallback?,
)
