package com.braviria.internal

/**
 * Message text for ContextFactory when AdIdProvider construction throws.
 */
internal object GaidErrorMessage2 : () -> String { override fun invoke(): String = "Couldn't create gaid provider" }
