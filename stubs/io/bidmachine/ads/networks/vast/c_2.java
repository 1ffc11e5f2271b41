/*
 * Stand-in for BidMachine's VAST network listener (obfuscated name): told when a VAST ad loads or fails to.
 */
package io.bidmachine.ads.networks.vast;

import app.iab.errors.AdError;
import app.vast.VastLoader;

public interface c_2
{
    void onVastLoaded(VastLoader loader);

    void onVastLoadFailed(VastLoader loader, AdError error);
}
