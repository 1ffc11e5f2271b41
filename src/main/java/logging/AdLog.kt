package logging

import android.util.Log

/** The SDK's log lines: a tag (an ad format, a banner view) before the message. */
object AdLog {
    @JvmStatic
    fun log(level: Int, tag: String, message: String) {
        // A message starting with ':' joins the tag with no space, so "Banner" and ": loaded" give
        // "Banner: loaded". Otherwise one space separates them.
        Log.println(level, "CAS.AI", tag + (if (message.startsWith(":")) "" else " ") + message)
    }

    @JvmStatic
    fun write(level: Int, tag: String, message: String) = log(level, tag, message)

    /** The height (dp) Google Mobile Ads gives an adaptive banner of [width] dp; throws where the app lacks it. */
    @JvmStatic
    fun getAdaptiveBannerHeight(context: android.content.Context, width: Int): Int {
        // Reflection keeps the ads library optional at compile time. A missing class throws
        // ClassNotFoundException to the caller.
        val size = Class.forName("com.google.android.gms.ads.AdSize")
            .getMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize", android.content.Context::class.java, Int::class.java)
            .invoke(null, context, width)!!
        return size.javaClass.getMethod("getHeight").invoke(size) as Int
    }
}
