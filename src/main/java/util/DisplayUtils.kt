package util

/** Pixel sizes of the ad views. */
object DisplayUtils {
    /** A size in pixels (density times dp), rounded: 60.4 gives 60. */
    @JvmStatic
    fun roundToInt(pixels: Float) = Math.round(pixels)
}
