/*
 * Pairs a call-to-action label with the callback to run when it is clicked.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

internal typealias NativeCallback = () -> Unit

internal class NativeCallToAction(
    val text: String,
    val onClick: NativeCallback,
)
