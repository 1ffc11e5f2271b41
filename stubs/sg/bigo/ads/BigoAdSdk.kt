/*
 * Stand-in for Bigo Ads (an ad service's SDK, not served): initialisation completes at once; the
 * ad service has an ad only when a test sets [fill], then with a bid of [bidPrice] (none at 0).
 * Win and loss notices are logged under the tag "Bigo".
 */
package sg.bigo.ads

import android.content.Context

object BigoAdSdk {
    @JvmField @Volatile var fill = false
    @JvmField @Volatile var bidPrice = 0.0
    @Volatile var isInitialized = false
        private set
    var context: Context? = null
        private set

    @JvmStatic fun getSDKVersion() = "5.1.0"

    @JvmStatic fun initialize(context: Context, appId: String, listener: Runnable) {
        this.context = context.applicationContext
        isInitialized = appId.isNotEmpty()
        listener.run()
    }
}
