/*
 * A singleton supplier whose invocation returns one fixed log text.
 */
package com.braviria.internal

internal object GaidProviderErrorMessage : () -> String { override fun invoke(): String = "Couldn't create gaid provider" }
