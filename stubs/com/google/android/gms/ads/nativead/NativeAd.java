/* Stand-in for the Google Mobile Ads native ad (an ad service's SDK, not served): the stand-in's ads carry no assets, only their response info. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import java.util.Collections;
import java.util.List;

/**
 * Every asset getter gives null and images give an empty list; the paid listener is never kept and
 * destroy does nothing.
 */
public class NativeAd
{
    public interface OnNativeAdLoadedListener
    {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public interface Image
    {
        Drawable getDrawable();

        Uri getUri();
    }

    private final ResponseInfo responseInfo;

    public NativeAd(ResponseInfo responseInfo) { this.responseInfo = responseInfo; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public String getHeadline() { return null; }

    public String getBody() { return null; }

    public String getCallToAction() { return null; }

    public Image getIcon() { return null; }

    public Double getStarRating() { return null; }

    public String getAdvertiser() { return null; }

    public String getStore() { return null; }

    public String getPrice() { return null; }

    public MediaContent getMediaContent() { return null; }

    public List<Image> getImages() { return Collections.emptyList(); }

    public void destroy() {}
}
