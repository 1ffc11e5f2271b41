/*
 * Starts the app and drives the static AdMediator bridge. initializeSdk must report back to the
 * engine with the handle it was given, and must leave the AppLovin instance for the running
 * activity set to the "max" mediation provider. The user id, mute and mediation debugger calls
 * must then reach that same SDK instance. The second test checks that the three privacy flags
 * start false and that each setter changes only its own flag.
 */
package com.prilarex.admediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMediatorTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void initializeSdkStartsMaxAndHandsTheConsentStateBackToTheEngine()
    {
        app = AppStart.start();

        // 4242 is an arbitrary engine handle; it must come back unchanged as cppAdMediator in the
        // engine's log line.
        AdMediator.initializeSdk(4242L);

        // EngineLog.await idles the main looper for up to ten seconds until the engine log holds a
        // line starting with the given text.
        assertEquals("nativeOnSdkInitialized cppAdMediator=4242 consentDialogState=0", EngineLog.await("nativeOnSdkInitialized"));
        AppLovinSdk sdk = AppLovinSdk.getInstance(BlitzActivity.instance);
        assertEquals("max", sdk.getMediationProvider());

        AdMediator.setUserIdentifier("player-9");
        AdMediator.muteAudio(true);
        AdMediator.showMediationDebugger();
        assertEquals("player-9", sdk.getUserIdentifier());
        assertTrue(sdk.getSettings().isMuted());
        // The debugger call is seen only through the line logged under the AppLovinSdk tag.
        assertTrue(EngineLog.lines("AppLovinSdk").contains("mediation debugger shown"));
    }

    @Test
    public void thePrivacyChoicesKeepTheirValues()
    {
        app = AppStart.start();
        assertFalse(AdMediator.hasUserConsent());
        assertFalse(AdMediator.isAgeRestrictedUser());
        assertFalse(AdMediator.isDoNotSell());

        AdMediator.setHasUserConsent(true);
        AdMediator.setDoNotSell(true);
        assertTrue(AdMediator.hasUserConsent());
        assertFalse(AdMediator.isAgeRestrictedUser());
        assertTrue(AdMediator.isDoNotSell());

        // The age flag is set before consent is cleared, so the last checks show that clearing
        // consent leaves the age flag true.
        AdMediator.setIsAgeRestrictedUser(true);
        AdMediator.setHasUserConsent(false);
        assertFalse(AdMediator.hasUserConsent());
        assertTrue(AdMediator.isAgeRestrictedUser());
    }
}
