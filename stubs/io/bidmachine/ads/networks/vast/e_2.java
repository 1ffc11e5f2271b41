/*
 * Stand-in for BidMachine's VAST network show listener (obfuscated name): told when a VAST ad fails to show.
 */
package io.bidmachine.ads.networks.vast;

import app.iab.errors.AdError;
import app.vast.VastLoader;

public interface e_2
{
    void onVastShowFailed(VastLoader loader, AdError error);
}
