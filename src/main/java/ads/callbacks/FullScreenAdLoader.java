/*
 * Loads and shows interstitial or rewarded ads for one AdConfig; adType 0 means interstitial and
 * any other value means rewarded. The request is always built with loadMode 0. show reads the
 * loaded ad from listenerHolder, where InterstitialLoadCallback puts interstitials. callbackHolder
 * must be the holder of the matching kind.
 */
package ads.callbacks;

import adapi.AdConfig;
import adapi.FullScreenAd;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import requests.AdRequestFactory;

public final class FullScreenAdLoader extends AdLoader implements FullScreenAd {
    public final int adType;

    /** The loaded ad, as the load callbacks store it. */
    public Object getRewardedAd() { return listenerHolder; }

    /**
     * All four accessors read or write the same listenerHolder field.
     */
    public void setRewardedAd(Object ad) { listenerHolder = ad; }

    public Object getFoundationAdapter() { return listenerHolder; }

    public void setFoundationAdapter(Object ad) { listenerHolder = ad; }

    public FullScreenAdLoader(Context context, AdConfig adConfig, AdRequestFactory adapterSource, com.unity3d.scar.adapter.common.b_2 scarHandler, int i) {
        // loadMode is fixed at 0, so AdLoader always casts adapterSource to AdRequestFactory; the
        // constructor's parameter type guarantees that cast holds.
        super(context, adConfig, adapterSource, scarHandler, 0);
        this.adType = i;
    }

    @Override
    public final void onAdRequestReady(AdRequest adRequest) {
        String adUnitId;
        // The ad unit id comes from adConfig for both kinds; only the load call and the holder's
        // callback differ.
        switch (this.adType) {
            case 0:
                adUnitId = this.adConfig.adUnitId;
                InterstitialLoadCallback interstitialCallback = ((InterstitialAdHolder) this.callbackHolder).loadCallback;
                InterstitialAd.load(this.context, adUnitId, adRequest, interstitialCallback);
                return;
            default:
                adUnitId = this.adConfig.adUnitId;
                RewardedLoadCallbackAdapter rewardedCallback = ((RewardedAdHolder) this.callbackHolder).loadCallback;
                RewardedAd.load(this.context, adUnitId, adRequest, rewardedCallback);
        }
    }

    @Override
    public final void show(Activity activity) {
        switch (this.adType) {
            case 0:
                Object interstitialAd = this.listenerHolder;
                // While listenerHolder is null, show reports through scarHandler.handleError
                // instead, passing a value built from adConfig by a_2.a.
                if (interstitialAd != null) {
                    ((InterstitialAd) interstitialAd).show(activity);
                    return;
                }

                com.unity3d.scar.adapter.common.a_2 adError = com.unity3d.scar.adapter.common.a_2.a(this.adConfig);
                this.scarHandler.handleError(adError);
                return;
            default:
                Object rewardedAd = this.listenerHolder;
                // The rewarded holder's showCallback goes as the second argument of
                // RewardedAd.show.
                if (rewardedAd != null) {
                    ((RewardedAd) rewardedAd).show(activity, ((RewardedAdHolder) this.callbackHolder).showCallback);
                    return;
                }

                com.unity3d.scar.adapter.common.a_2 error2 = com.unity3d.scar.adapter.common.a_2.a(this.adConfig);
                this.scarHandler.handleError(error2);
        }
    }
}
