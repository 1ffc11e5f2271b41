/* Stand-in for ironSource's demand-only listener (an ad service's SDK, not served). */
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyRewardedVideoListener
{
    void onRewardedVideoAdLoadSuccess(String instanceId);
    void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error);
    void onRewardedVideoAdOpened(String instanceId);
    void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);
    void onRewardedVideoAdClicked(String instanceId);
    void onRewardedVideoAdRewarded(String instanceId);
    void onRewardedVideoAdClosed(String instanceId);
}
