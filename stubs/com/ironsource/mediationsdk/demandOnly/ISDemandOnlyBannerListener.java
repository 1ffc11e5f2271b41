/* Stand-in for ironSource's demand-only listener (an ad service's SDK, not served). */
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyBannerListener
{
    void onBannerAdLoaded(String instanceId);
    void onBannerAdLoadFailed(String instanceId, IronSourceError error);
    void onBannerAdClicked(String instanceId);
    void onBannerAdLeftApplication(String instanceId);
    void onBannerAdShown(String instanceId);
}
