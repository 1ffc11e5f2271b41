package api

/** An ad error: its code and the code's text. */
class AdError(@JvmField val code: Int) {
    val message: String get() = org.slf4j.helpers.c_2.errorMessage(code)

    override fun toString() = message
}

/** The app's listener of a banner view. */
interface MraidAdViewListener {
    fun onAdViewLoaded(view: com.velvovik.internal.impl.CASBannerInternal)
    fun onAdViewFailed(view: com.velvovik.internal.impl.CASBannerInternal, error: AdError)
    fun onAdViewClicked(view: com.velvovik.internal.impl.CASBannerInternal)
}
