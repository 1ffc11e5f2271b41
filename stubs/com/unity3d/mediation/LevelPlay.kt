/*
 * Stand-in for LevelPlay's ad unit API (an ad service's SDK, not served): a banner loads like
 * IronSource's loads (its fill switch), on the main thread.
 */
package com.unity3d.mediation

import android.content.Context

class LevelPlayAdError(val errorCode: Int, val errorMessage: String)

class LevelPlayAdInfo(val revenue: Double) {
    val creativeId = "levelplay-creative"
    val adNetwork = "ironSource"
    val instanceId = "0"
    val precision = "BID"
    val encryptedCPM = ""
}

class LevelPlayAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = LevelPlayAdSize(320, 50)
        @JvmField val LARGE = LevelPlayAdSize(320, 90)
        @JvmField val MEDIUM_RECTANGLE = LevelPlayAdSize(300, 250)

        /**
         * The height is fixed at 50 here, while LevelPlay works it out from the width.
         */
        @JvmStatic fun createAdaptiveAdSize(context: Context, width: Int): LevelPlayAdSize? = LevelPlayAdSize(width, 50)
    }
}
