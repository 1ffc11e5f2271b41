/* Stand-in for ironSource's impression listener (an ad service's SDK, not served). */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener
{
    void onImpressionSuccess(ImpressionData data);
}
