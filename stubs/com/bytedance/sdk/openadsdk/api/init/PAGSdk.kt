/* Stand-in for Pangle's SDK entry (an ad service's SDK, not served): see PangleAd.kt. */
package com.bytedance.sdk.openadsdk.api.init

import android.content.Context

object PAGSdk {
    @JvmField @Volatile var fill = false
    @JvmField @Volatile var bidPrice = 0.0
    @Volatile var isInitialized = false
        private set
    var context: Context? = null
        private set

    @JvmStatic fun getSDKVersion() = "6.2.0.5"

    /**
     * Finishes at once on the calling thread; Pangle initialises in the background.
     */
    @JvmStatic fun init(context: Context, appId: String, callback: Runnable) {
        this.context = context.applicationContext
        isInitialized = appId.isNotEmpty()
        callback.run()
    }
}
