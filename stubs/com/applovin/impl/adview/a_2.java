/*
 * Stand-in for the AppLovin SDK's ad view controller (an ad SDK, not served; shrunk name): o shows
 * an ad, a takes a touch, t a web view that finished rendering.
 */
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

public class a_2
{
    public AppLovinAd shown;
    public int touches;
    public WebView rendered;

    public static void o(a_2 controller, AppLovinAd ad)
    {
        controller.shown = ad;
    }

    public static void a(a_2 controller, MotionEvent event)
    {
        controller.touches++;
    }

    public static void t(a_2 controller, WebView view)
    {
        controller.rendered = view;
    }
}
