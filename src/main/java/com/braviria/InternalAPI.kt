package com.braviria

/**
 * Marks declarations that are public only for the SDK's own adapters.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class InternalAPI
