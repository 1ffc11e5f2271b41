/*
 * Forwards full-screen content events and paid-revenue events to an owner chosen by an integer
 * kind. Kind 2 casts the owner to f_2 and calls its own handlers without super. Kinds 0, 3 and 5
 * cast to InterstitialAdHolder and kinds 1, 4 and 6 cast to RewardedAdHolder, since the import
 * aliases name only those two classes. Those branches call the base method before forwarding to
 * the holder's foundation. A kind that a callback leaves out falls to its else branch, which,
 * depending on the callback, either forwards to RewardedAdHolder or only runs the base method. The
 * same instance also serves as OnPaidEventListener, and that path ignores kind.
 */
package ads.callbacks

import ads.callbacks.InterstitialAdHolder
import ads.callbacks.InterstitialAdHolder as InterstitialHolder
import ads.callbacks.InterstitialAdHolder as NativeAdHolder
import ads.callbacks.RewardedAdHolder
import ads.callbacks.RewardedAdHolder as AppOpenHolder
import ads.callbacks.RewardedAdHolder as RewardedHolder
import com.velvovik.adapters.admob.hasAdUnitPath
import com.velvovik.adapters.admob.reportPaidRevenue
import com.velvovik.mediation.MediationAgent as f_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener

/**
 * owner is cast per callback, so its type is only checked when an event arrives.
 */
class FullScreenCallbackAdapter(
    private val owner: Any,
    private val kind: Int
) : FullScreenContentCallback(), OnPaidEventListener {

    /**
     * Creates a kind-2 adapter, the kind whose events go to f_2 itself instead of a holder's
     * foundation.
     */
    constructor(agent: f_2) : this(agent, 2)

    override fun onAdImpression() {
        when (kind) {
            // For f_2 it is the impression callback, not onAdShowedFullScreenContent, that reports
            // the ad as shown.
            2 -> (owner as f_2).onAdShown()
            3 -> {
                super.onAdImpression()
                (owner as InterstitialHolder).foundation.onAdImpression()
            }
            0 -> {
                super.onAdImpression()
                (owner as InterstitialAdHolder).foundation.onAdImpression()
            }
            4 -> {
                super.onAdImpression()
                (owner as RewardedHolder).foundation.onAdImpression()
            }
            1 -> {
                super.onAdImpression()
                (owner as RewardedAdHolder).foundation.onAdImpression()
            }
            5 -> {
                super.onAdImpression()
                (owner as NativeAdHolder).foundation.onAdImpression()
            }
            else -> {
                // Kind 6 and any unlisted value reach this branch and are treated as
                // RewardedAdHolder.
                super.onAdImpression()
                (owner as AppOpenHolder).foundation.onAdImpression()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        // Each holder kind maps the show to foundation.onAdOpened, while kind 2 and unlisted
        // values only run the base method.
        when (kind) {
            3 -> {
                super.onAdShowedFullScreenContent()
                (owner as InterstitialHolder).foundation.onAdOpened()
            }
            0 -> {
                super.onAdShowedFullScreenContent()
                (owner as InterstitialAdHolder).foundation.onAdOpened()
            }
            4 -> {
                super.onAdShowedFullScreenContent()
                (owner as RewardedHolder).foundation.onAdOpened()
            }
            1 -> {
                super.onAdShowedFullScreenContent()
                (owner as RewardedAdHolder).foundation.onAdOpened()
            }
            5 -> {
                super.onAdShowedFullScreenContent()
                (owner as NativeAdHolder).foundation.onAdOpened()
            }
            6 -> {
                super.onAdShowedFullScreenContent()
                (owner as AppOpenHolder).foundation.onAdOpened()
            }
            else -> super.onAdShowedFullScreenContent()
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            2 -> {
                val ad = owner as f_2
                // Revenue is reported only for an ad unit path, and always before the close.
                if (hasAdUnitPath(ad)) {
                    ad.onAdRevenuePaid()
                }
                ad.onAdClosed()
            }
            3 -> {
                super.onAdDismissedFullScreenContent()
                (owner as InterstitialHolder).foundation.onAdClosed()
            }
            0 -> {
                super.onAdDismissedFullScreenContent()
                (owner as InterstitialAdHolder).foundation.onAdClosed()
            }
            4 -> {
                super.onAdDismissedFullScreenContent()
                (owner as RewardedHolder).foundation.onAdClosed()
            }
            1 -> {
                super.onAdDismissedFullScreenContent()
                (owner as RewardedAdHolder).foundation.onAdClosed()
            }
            5 -> {
                super.onAdDismissedFullScreenContent()
                (owner as NativeAdHolder).foundation.onAdClosed()
            }
            else -> {
                super.onAdDismissedFullScreenContent()
                (owner as AppOpenHolder).foundation.onAdClosed()
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (kind) {
            2 -> {
                // Codes 1, 2 and 3 become a java.lang.Error and every other code an Exception,
                // both carrying only the message; for example, code 3 yields Error(message) and
                // code 0 yields Exception(message).
                val wrapped = when (error.code) {
                    1, 2, 3 -> Error(error.message)
                    else -> Exception(error.message)
                }
                (owner as f_2).onAdFailedToShow(wrapped)
            }
            3 -> {
                // Holders receive the code plus the whole AdError rendered by toString, rather
                // than only its message as in the kind-2 branch.
                super.onAdFailedToShowFullScreenContent(error)
                (owner as InterstitialHolder).foundation.onAdFailedToShow(error.code, error.toString())
            }
            0 -> {
                super.onAdFailedToShowFullScreenContent(error)
                (owner as InterstitialAdHolder).foundation.onAdFailedToShow(error.code, error.toString())
            }
            4 -> {
                super.onAdFailedToShowFullScreenContent(error)
                (owner as RewardedHolder).foundation.onAdFailedToShow(error.code, error.toString())
            }
            1 -> {
                super.onAdFailedToShowFullScreenContent(error)
                (owner as RewardedAdHolder).foundation.onAdFailedToShow(error.code, error.toString())
            }
            5 -> {
                super.onAdFailedToShowFullScreenContent(error)
                (owner as NativeAdHolder).foundation.onAdFailedToShow(error.code, error.toString())
            }
            else -> {
                super.onAdFailedToShowFullScreenContent(error)
                (owner as AppOpenHolder).foundation.onAdFailedToShow(error.code, error.toString())
            }
        }
    }

    override fun onAdClicked() {
        // Kinds 3 and 4 have no branch here, so their clicks only run the base method and never
        // reach the foundation.
        when (kind) {
            2 -> (owner as f_2).onAdClicked()
            0 -> {
                super.onAdClicked()
                (owner as InterstitialAdHolder).foundation.onAdClicked()
            }
            1 -> {
                super.onAdClicked()
                (owner as RewardedAdHolder).foundation.onAdClicked()
            }
            5 -> {
                super.onAdClicked()
                (owner as NativeAdHolder).foundation.onAdClicked()
            }
            6 -> {
                super.onAdClicked()
                (owner as AppOpenHolder).foundation.onAdClicked()
            }
            else -> super.onAdClicked()
        }
    }

    /**
     * Casts to f_2 whatever the kind, so this listener expects an adapter whose owner is f_2, such
     * as one made by the secondary constructor.
     */
    override fun onPaidEvent(value: AdValue) {
        reportPaidRevenue(owner as f_2, value)
    }
}
