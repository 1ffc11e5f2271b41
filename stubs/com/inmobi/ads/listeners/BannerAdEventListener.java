/* Stand-in for InMobi's banner listener (an ad service's SDK, not served). */
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import java.util.Map;

/**
 * Fewer callbacks than InMobi's listener: display, dismissal and leaving the app are not reported
 * here.
 */
public abstract class BannerAdEventListener
{
    public void onAdLoadSucceeded(InMobiBanner banner, AdMetaInfo info) {}

    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}

    public void onAdFetchSuccessful(InMobiBanner banner, AdMetaInfo info) {}

    public void onAdFetchFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}

    public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) {}
}
