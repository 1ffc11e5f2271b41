/*
 * Starts the app, calls the static AppsflyerAnalytics methods and compares the lines logged under
 * the AppsFlyer tag, in call order. The first test passes setup calls, an event, ad revenue and a
 * stop, expects a launch message under the appsflyer tag, and expects a UID made of two digit runs
 * that stays the same between calls. The second test covers how the mediation name is mapped and
 * how Bundle values are read, and shows that calls throwing on bad input add no line.
 */
package com.prilarex.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerAnalyticsTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void theEnginesKeysIdsEventsAndRevenueReachAppsFlyer()
    {
        app = AppStart.start();
        Bundle purchase = new Bundle();
        purchase.putString("af_content_id", "gold_pack");
        purchase.putInt("af_quantity", 2);
        Bundle placement = new Bundle();
        placement.putString("placement", "level_end");

        AppsflyerAnalytics.setDebug();
        AppsflyerAnalytics.setDevKey("DEV_KEY");
        AppsflyerAnalytics.setAppId("id123");
        AppsflyerAnalytics.setCustomerUserId("player-9");
        AppsflyerAnalytics.startTracking("DEV_KEY");
        AppsflyerAnalytics.trackEvent("af_purchase", purchase);
        // "APPLOVIN" is logged as APPLOVIN_MAX; the lowercase "applovin" in the next test becomes
        // CUSTOM_MEDIATION, so the match is case-sensitive.
        AppsflyerAnalytics.logRevenue("APPLOVIN", "admob", "0.25", "USD", placement);
        AppsflyerAnalytics.stopTracking(true);

        // The order of this list is the order of the calls above; the setters appear between init
        // and start because they were called in that order.
        assertEquals(List.of(
                "setDebugLog true",
                "init devKey=DEV_KEY",
                "setAppId id123",
                "setCustomerUserId player-9",
                "start devKey=DEV_KEY",
                "logEvent af_purchase {af_content_id=gold_pack, af_quantity=2}",
                "logAdRevenue monetizationNetwork=admob mediationNetwork=APPLOVIN_MAX currency=USD revenue=0.25 {placement=level_end}",
                "stop true"), EngineLog.lines("AppsFlyer"));
        assertTrue(EngineLog.lines("appsflyer").contains("Launch sent successfully, got 200 response code from server"));

        String uid = AppsflyerAnalytics.getAppsFlyerUID();
        // The UID must be two digit runs joined by a hyphen, and a second call must return the
        // same value.
        assertTrue(uid, uid.matches("\\d+-\\d+"));
        assertEquals(uid, AppsflyerAnalytics.getAppsFlyerUID());
    }

    @Test
    public void revenueOfOtherMediationIsCustomAndItsValuesAreReadAsText()
    {
        app = AppStart.start();
        Bundle params = new Bundle();
        params.putString("placement", "shop");
        // Bundle values are read as strings, and getString on an int entry gives null, so slot is
        // logged as slot=null.
        params.putInt("slot", 3);

        AppsflyerAnalytics.logRevenue("applovin", "unity", "1.5", "EUR", params);
        // A null mediation name is also custom, and the text "2" is parsed to the number 2.0.
        AppsflyerAnalytics.logRevenue(null, "unity", "2", "EUR", new Bundle());
        assertEquals(List.of("logAdRevenue monetizationNetwork=unity mediationNetwork=CUSTOM_MEDIATION currency=EUR revenue=1.5 {placement=shop, slot=null}",
                        "logAdRevenue monetizationNetwork=unity mediationNetwork=CUSTOM_MEDIATION currency=EUR revenue=2.0 {}"),
                EngineLog.lines("AppsFlyer"));

        // A null Bundle throws IllegalArgumentException and a revenue of "free" fails to parse as
        // a number; neither call logs a line, so the count stays 2.
        assertThrows(IllegalArgumentException.class, () -> AppsflyerAnalytics.trackEvent("af_login", null));
        assertThrows(NumberFormatException.class, () -> AppsflyerAnalytics.logRevenue("APPLOVIN", "admob", "free", "USD", params));
        assertEquals(2, EngineLog.lines("AppsFlyer").size());
    }
}
