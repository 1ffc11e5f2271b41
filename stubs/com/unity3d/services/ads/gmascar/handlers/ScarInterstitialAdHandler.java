/* Stand-in for a Unity Ads SCAR ad handler (an ad service's SDK, not served): see ScarAdHandler. */
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler extends ScarAdHandler
{
}
