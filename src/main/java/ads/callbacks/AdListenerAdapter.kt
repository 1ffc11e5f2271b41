/*
 * Forwards banner AdListener events to an owner object, choosing how to cast and call it by the
 * integer kind fixed at construction. Kind 1 casts the owner to b_2 and calls its own handlers.
 * The other kinds cast to BannerAdHolder, since all three holder import aliases name that class,
 * run the base AdListener method first and then forward to the holder's foundation. Because the
 * owner is typed Any, a kind that does not match the owner's real type fails with
 * ClassCastException at the first event, not at construction.
 */
package ads.callbacks

import ads.callbacks.BannerAdHolder
import ads.callbacks.BannerAdHolder as NativeBannerHolder
import ads.callbacks.BannerAdHolder as BannerHolder
import com.velvovik.adapters.admob.AdMobBanner as b_2
import com.velvovik.adapters.admob.reportLoadError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * owner is only cast inside each callback, and kind never changes after construction.
 */
internal class AdListenerAdapter(
    private val owner: Any,
    private val kind: Int
) : AdListener() {

    override fun onAdLoaded() {
        when (kind) {
            1 -> {
                val ad = owner as b_2
                // The view or its responseInfo may be null, so the identifier passed on may be null.
                ad.setCreativeIdentifier(ad.bannerView?.responseInfo?.responseId)
                // Called after the identifier is set, so b_2 already holds this response's id, or
                // null, when it handles the load.
                ad.onAdLoaded()
            }
            2 -> {
                super.onAdLoaded()
                (owner as NativeBannerHolder).foundation.onAdLoaded()
            }
            0 -> {
                super.onAdLoaded()
                (owner as BannerAdHolder).foundation.onAdLoaded()
            }
            else -> {
                super.onAdLoaded()
                (owner as BannerHolder).foundation.onAdLoaded()
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            // Kind 1 forwards clicks without calling super, unlike every other branch here.
            1 -> (owner as b_2).onAdClicked()
            2 -> {
                super.onAdClicked()
                (owner as NativeBannerHolder).foundation.onAdClicked()
            }
            0 -> {
                super.onAdClicked()
                (owner as BannerAdHolder).foundation.onAdClicked()
            }
            else -> {
                super.onAdClicked()
                (owner as BannerHolder).foundation.onAdClicked()
            }
        }
    }

    /**
     * Only kinds 0, 2 and 3 forward impressions to the foundation, while kind 1 and any other
     * value just run the base method; onAdOpened and onAdClosed below split the same way.
     */
    override fun onAdImpression() {
        when (kind) {
            2 -> {
                super.onAdImpression()
                (owner as NativeBannerHolder).foundation.onAdImpression()
            }
            3 -> {
                super.onAdImpression()
                (owner as BannerHolder).foundation.onAdImpression()
            }
            0 -> {
                super.onAdImpression()
                (owner as BannerAdHolder).foundation.onAdImpression()
            }
            else -> super.onAdImpression()
        }
    }

    override fun onAdOpened() {
        when (kind) {
            2 -> {
                super.onAdOpened()
                (owner as NativeBannerHolder).foundation.onAdOpened()
            }
            3 -> {
                super.onAdOpened()
                (owner as BannerHolder).foundation.onAdOpened()
            }
            0 -> {
                super.onAdOpened()
                (owner as BannerAdHolder).foundation.onAdOpened()
            }
            else -> super.onAdOpened()
        }
    }

    override fun onAdClosed() {
        when (kind) {
            2 -> {
                super.onAdClosed()
                (owner as NativeBannerHolder).foundation.onAdClosed()
            }
            3 -> {
                super.onAdClosed()
                (owner as BannerHolder).foundation.onAdClosed()
            }
            0 -> {
                super.onAdClosed()
                (owner as BannerAdHolder).foundation.onAdClosed()
            }
            else -> super.onAdClosed()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            // Kind 1 reports through reportLoadError and never calls super.
            1 -> reportLoadError(owner as b_2, error)
            2 -> {
                super.onAdFailedToLoad(error)
                val owner = owner as NativeBannerHolder
                val banner = owner.banner
                // Detaches the banner view from its layout when both are present; return@let exits
                // only the let block, so the foundation still hears about the failure below.
                banner.layout.let {
                    if (it != null) it.removeView(banner.bannerView ?: return@let)
                }
                // Hands on the LoadAdError's numeric code and its plain message text.
                owner.foundation.onAdFailedToLoad(error.code, error.message)
            }
            0 -> {
                super.onAdFailedToLoad(error)
                val owner = owner as BannerAdHolder
                val banner = owner.banner
                banner.layout.let {
                    if (it != null) it.removeView(banner.bannerView ?: return@let)
                }
                owner.foundation.onAdFailedToLoad(error.code, error.message)
            }
            else -> {
                super.onAdFailedToLoad(error)
                val owner = owner as BannerHolder
                val banner = owner.banner
                banner.layout.let {
                    if (it != null) it.removeView(banner.bannerView ?: return@let)
                }
                owner.foundation.onAdFailedToLoad(error.code, error.message)
            }
        }
    }
}
