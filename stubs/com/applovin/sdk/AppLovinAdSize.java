/* Stand-in for the AppLovin SDK's ad sizes (an ad service's SDK). */
package com.applovin.sdk;

public class AppLovinAdSize
{
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);
    public static final AppLovinAdSize LEADER = new AppLovinAdSize(728, 90);
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize(-1, -1);

    public final int width;
    public final int height;

    private AppLovinAdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
