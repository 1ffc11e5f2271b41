package math

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/** Rounding to the nearest whole number. */
object MathUtils {
    /**
     * Halves round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2. NaN throws.
     */
    @JvmStatic fun roundToLong(value: Double) = value.roundToLong()
    @JvmStatic fun roundToInt(value: Float) = value.roundToInt()
}
