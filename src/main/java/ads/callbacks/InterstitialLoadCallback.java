/*
 * Receives Google interstitial load results and passes them to the owning InterstitialAdHolder.
 * Each branch does the same work. On success it tells the SCAR handler, attaches the holder's
 * showCallback to the ad, and stores the ad in the loader's listenerHolder so
 * FullScreenAdLoader.show can display it. It then notifies the holder's AdLoadListener if one is
 * set. On failure it forwards the error code and the error's toString text to the handler.
 */
package ads.callbacks;

import adapi.AdLoadListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * adType picks the owner's SCAR version: 0, 1 (legacy) and anything else (compat); every version's
 * owner is an InterstitialAdHolder, and a mismatched owner fails on the cast.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final int adType;
    public final Object owner;

    public InterstitialLoadCallback(Object obj, int i) {
        this.adType = i;
        this.owner = obj;
    }

    /**
     * o must be an InterstitialAd, or the cast in each branch throws ClassCastException.
     */
    @Override
    public final void onAdLoaded(Object o) {
        switch (this.adType) {
            case 0:
                InterstitialAd ad = (InterstitialAd) o;
                super.onAdLoaded(ad);

                InterstitialAdHolder holder = (InterstitialAdHolder) this.owner;
                holder.scarHandler.onAdLoaded();
                // The content callback is attached before the ad is published on the loader, so
                // show never finds the ad without it.
                ad.setFullScreenContentCallback(holder.showCallback);

                // Stored before the listener fires, so a listener that calls show at once finds
                // the ad.
                holder.loader.listenerHolder = ad;

                AdLoadListener callback = holder.callback;
                // No listener is required; without one only the SCAR handler learns of the load.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                return;
            case 1:
                InterstitialAd interstitialAd = (InterstitialAd) o;
                super.onAdLoaded(interstitialAd);

                InterstitialAdHolder legacyHolder = (InterstitialAdHolder) this.owner;
                legacyHolder.scarHandler.onAdLoaded();

                interstitialAd.setFullScreenContentCallback(legacyHolder.showCallback);

                // Save ad reference
                legacyHolder.loader.listenerHolder = interstitialAd;

                AdLoadListener legacyListener = legacyHolder.callback;
                if (legacyListener != null) {
                    legacyListener.onAdLoaded();
                }
                return;
            default:
                InterstitialAd wrapper = (InterstitialAd) o;
                super.onAdLoaded(wrapper);

                InterstitialAdHolder rewardedAd = (InterstitialAdHolder) this.owner;
                rewardedAd.scarHandler.onAdLoaded();

                wrapper.setFullScreenContentCallback(rewardedAd.showCallback);

                rewardedAd.loader.listenerHolder = wrapper;

                AdLoadListener compatListener = rewardedAd.callback;
                if (compatListener != null) {
                    compatListener.onAdLoaded();
                }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.adType) {
            case 0:
                // The code and the full error text go to the handler; on failure nothing is stored
                // and the AdLoadListener is not called.
                super.onAdFailedToLoad(loadAdError);
                ((InterstitialAdHolder) this.owner).scarHandler.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            case 1:
                super.onAdFailedToLoad(loadAdError);

                InterstitialAdHolder holder = (InterstitialAdHolder) this.owner;
                holder.scarHandler.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            default:
                super.onAdFailedToLoad(loadAdError);
                ((InterstitialAdHolder) this.owner).scarHandler.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }
    }
}
