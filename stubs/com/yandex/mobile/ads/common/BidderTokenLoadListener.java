/*
 * Stand-in for Yandex Mobile Ads' bidder token listener (an ad service's SDK, not served)
 */
package com.yandex.mobile.ads.common;

public interface BidderTokenLoadListener
{
    void onBidderTokenLoaded(String bidderToken);

    void onBidderTokenFailedToLoad(String failureReason);
}
