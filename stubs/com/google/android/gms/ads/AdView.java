/* Stand-in for the Google Mobile Ads banner view (an ad service's SDK, not served): a load answers like MobileAds' loads; a filled banner makes its impression. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner that ignores its size and never fires paid events; pause and resume do nothing.
 */
public class AdView extends FrameLayout
{
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) {}

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener listener) { adListener = listener; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdRequest request)
    {
        MobileAds.answer(() -> {
            responseInfo = new ResponseInfo("admob-" + adUnitId);
            if (adListener == null) return;
            adListener.onAdLoaded();
            adListener.onAdImpression();
        }, error -> { if (adListener != null) adListener.onAdFailedToLoad(error); });
    }

    public void pause() {}

    public void resume() {}

    /**
     * Only drops the listener, so an answer still pending afterwards reports nothing.
     */
    public void destroy() { adListener = null; }
}
