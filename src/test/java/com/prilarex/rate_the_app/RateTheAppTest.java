/*
 * Checks where rateApp sends the user. When an installed activity views the market scheme, it
 * opens that app on this package's details page; otherwise it opens the store's web page. Each
 * test starts the app and turns on activity checking on the shadow application. It then registers
 * one viewer through install and reads the single started intent from the activity's shadow.
 */
package com.prilarex.rate_the_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RateTheAppTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    /** An app on the device that views links of the scheme. */
    private void install(String packageName, String scheme)
    {
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        ShadowPackageManager packageManager = shadowOf(app.get().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The default category is needed because an implicit intent passed to startActivity
        // resolves only against filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void rateAppOpensTheStoreAppOnThisAppsPage()
    {
        app = AppStart.start();
        // With activity checking on, starting an intent that no registered activity handles throws
        // instead of being recorded, so only intents that resolved show up as started.
        shadowOf(app.get().getApplication()).checkActivities(true);
        install("com.example.store", "market");

        new RateTheApp(BlitzActivity.instance).rateApp();

        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.prilarex.battleprime", intent.getDataString());
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        // Masking with the expected flags checks only that these three are set; other flags may
        // also be present.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void withoutAStoreAppTheStoresWebPageOpens()
    {
        app = AppStart.start();
        shadowOf(app.get().getApplication()).checkActivities(true);
        install("com.example.browser", "https");

        new RateTheApp(BlitzActivity.instance).rateApp();

        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.prilarex.battleprime", intent.getDataString());
        // Only the web page was started: the market intent had no viewer for its scheme and left
        // no recorded start behind.
        assertNull(shadowOf(app.get()).getNextStartedActivity());
    }
}
