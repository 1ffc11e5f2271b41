/*
 * Turns an AdConfig into a Google AdRequest and hands it to a subclass. loadAd picks how the
 * request is built by loadMode, records the listener on callbackHolder, then calls
 * onAdRequestReady, which subclasses implement to start the actual load. callbackHolder must be an
 * AdCallbackHolder, set before loadAd runs with a non-null listener. FullScreenAdLoader keeps the
 * loaded ad in listenerHolder.
 */
package ads.callbacks;

import adapi.AdConfig;
import adapi.AdLoadListener;

import android.content.Context;
import android.os.Bundle;

import bidding.BidRequestFactory;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import requests.AdRequestFactory;

public abstract class AdLoader {
    public final AdConfig adConfig;
    public final Object adapterSource;
    public final Context context;
    public Object listenerHolder;
    /**
     * 0 builds the request through an AdRequestFactory; any other value goes through a
     * BidRequestFactory, and adapterSource must be of the matching type.
     */
    public final int loadMode;
    public Object callbackHolder;
    public final com.unity3d.scar.adapter.common.b_2 scarHandler;

    public AdLoader(Context context, AdConfig adConfig, Object adapterSource, com.unity3d.scar.adapter.common.b_2 scarHandler, int i) {
        this.loadMode = i;
        this.context = context;
        this.adConfig = adConfig;
        this.adapterSource = adapterSource;
        this.scarHandler = scarHandler;
    }

    public final void loadAd(AdLoadListener listener) {
        AdRequest request;
        switch (this.loadMode) {
            case 0:
                String adm = this.adConfig.adString;
                AdRequestFactory adapter = (AdRequestFactory) this.adapterSource;
                // Fails with NullPointerException here if adapterSource is null.
                adapter.getClass();
                AdRequest.Builder builder;
                // Both branches build the same request, except that a non-empty adString is also
                // set as the request's ad string.
                if (adm.isEmpty()) {
                    builder = new AdRequest.Builder();
                    builder.setRequestAgent(adapter.info.requestAgent);
                    Bundle bundle = new Bundle();
                    bundle.putString("query_info_type", "requester_type_5");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    request = builder.build();
                } else {
                    builder = new AdRequest.Builder();
                    builder.setRequestAgent(adapter.info.requestAgent);
                    Bundle bundle = new Bundle();
                    bundle.putString("query_info_type", "requester_type_5");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    builder.setAdString(adm);
                    request = builder.build();
                }

                // A null listener leaves any listener already stored on the holder in place.
                if (listener != null) {
                    ((AdCallbackHolder) this.callbackHolder).callback = listener;
                }
                onAdRequestReady(request);
                return;
            default:
                String bid = this.adConfig.adString;
                request = ((BidRequestFactory) this.adapterSource).buildRequest(bid);

                if (listener != null) {
                    ((AdCallbackHolder) this.callbackHolder).callback = listener;
                }
                onAdRequestReady(request);
        }
    }

    /**
     * Called once per loadAd with the finished request.
     */
    public abstract void onAdRequestReady(AdRequest adRequest);
}
