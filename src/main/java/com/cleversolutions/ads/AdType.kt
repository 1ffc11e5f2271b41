package com.cleversolutions.ads

/** The ad formats of the mediation SDK; each one's flag is its bit in the enabled-types mask. */
enum class AdType(@JvmField val flag: Int) {
    /**
     * Each flag is a separate bit, so Banner or Rewarded gives 5 and None adds nothing.
     */
    Banner(1), Interstitial(2), Rewarded(4), Native(8), AppOpen(16), None(0);

    fun e() = flag

    fun a() = flag

    fun toFlag() = flag
}
