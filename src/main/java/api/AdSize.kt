package api

import android.content.Context

/** A banner size in dp; mode 2 is an adaptive size, whose height follows its width. */
data class AdSize(@JvmField val width: Int, @JvmField val height: Int, @JvmField val mode: Int = 0) {

    fun isAdaptive() = mode == 2

    val type get() = mode

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.625 is 131.25, plus 0.5, giving 131.
     */
    fun widthPixels(context: Context) = (width * context.resources.displayMetrics.density + 0.5f).toInt()

    fun heightPixels(context: Context) = (height * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The largest standard size that fits in this one, or BANNER. */
    fun toStandardSize() = when {
        // Checked largest first: 728x90 gives LEADERBOARD, 400x300 gives MEDIUM_RECTANGLE.
        width >= 728 && height >= 90 -> LEADERBOARD
        width >= 300 && height >= 250 -> MEDIUM_RECTANGLE
        else -> BANNER
    }

    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
