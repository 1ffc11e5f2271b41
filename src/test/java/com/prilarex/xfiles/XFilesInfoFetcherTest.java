/*
 * Checks how XFilesInfoFetcher reports a licence check back to the engine, tagging each callback
 * with the native argument given to its constructor. A fetch that completes is logged as
 * fetchComplete with a response code and a yaml value. After that, followLastLicensingUrl starts a
 * view of the store page. A fetch whose package declares no permissions ends in
 * fetchCompleteWithError instead.
 */
package com.prilarex.xfiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class XFilesInfoFetcherTest
{
    private static final byte[] SALT = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void theLicenceServerRefusesAndItsStorePageCanBeFollowed()
    {
        app = AppStart.start();
        XFilesInfoFetcher fetcher = new XFilesInfoFetcher(42L, "not a key", SALT);

        fetcher.fetchInfo(true);
        // The 42 passed to the constructor comes back as nativeArg, and nothing follows the yaml=
        // key.
        assertEquals(List.of("fetchComplete nativeArg=42 responseCode=561 yaml="), EngineLog.lines());

        fetcher.followLastLicensingUrl();
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.prilarex.battleprime", intent.getDataString());
    }

    @Test
    public void aCheckTheServerCannotAnswerReachesTheEngineAsAnError()
    {
        app = AppStart.start();
        // an app that does not declare the licence check permission
        shadowOf(app.get().getPackageManager()).getInternalMutablePackageInfo("com.prilarex.battleprime").requestedPermissions = new String[0];

        // Emptying requestedPermissions on the package info above makes this fetch end through the
        // error callback with code 6 instead of fetchComplete.
        new XFilesInfoFetcher(7L, "not a key", SALT).fetchInfo(false);
        assertEquals(List.of("fetchCompleteWithError nativeArg=7 errorCode=6"), EngineLog.lines());
    }
}
