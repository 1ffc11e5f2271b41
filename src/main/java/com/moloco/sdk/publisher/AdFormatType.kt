package com.moloco.sdk.publisher

/** The ad formats a native ad request can ask for. */
enum class AdFormatType {
    /**
     * Appending a format keeps the existing ordinals; inserting one shifts them.
     */
    NATIVE_SMALL_IMAGE,
    NATIVE_MEDIUM_IMAGE,
    NATIVE_MEDIUM_VIDEO,
}
