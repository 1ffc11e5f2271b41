/*
 * Drives AuthGoogleFirebase under Robolectric through interactive sign-in, silent sign-in,
 * withdrawal and failure paths, and checks what reaches the engine as EngineLog lines. Each test
 * starts the app with AppStart.start and builds an instance with its own id, so its log lines can
 * be told apart. answerSignInScreen then answers the sign-in screen that the app started for a
 * result. Tests that carry the PlayServicesOnDevice shadow get a successful availability check,
 * and the others run without it. The controller kept in app is torn down after each test.
 */
package com.prilarex.auth.firebase.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthGoogleFirebaseTest
{
    /**
     * The request code the sign-in screen must have been started with; answerSignInScreen asserts
     * it before it delivers a result.
     */
    private static final int RC_SIGN_IN = 9001;

    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        // A test that fails before AppStart.start returns leaves app null, so it is checked before
        // tearing down.
        if (app != null) app.pause().stop().destroy();
    }

    /** Plays the Google sign-in screen the app opened: the player picks the account, or backs out with null. */
    private void answerSignInScreen(Intent data)
    {
        // Takes the next activity that was started for a result; if the code under test started
        // none, request is null and the next line fails.
        ShadowActivity.IntentForResult request = shadowOf(app.get()).getNextStartedActivityForResult();
        assertEquals(RC_SIGN_IN, request.requestCode);
        // A null data intent plays backing out, delivered as RESULT_CANCELED with no data; any
        // other intent is delivered as RESULT_OK.
        shadowOf(app.get()).receiveResult(request.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    private static Intent pick(String accountName)
    {
        // The chosen account name goes under the AccountManager account-name key of the result
        // intent.
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
    }

    @Test
    @Config(shadows = PlayServicesOnDevice.class)
    public void theChosenGoogleAccountSignsIntoFirebaseAndWithdrawsAgain()
    {
        app = AppStart.start();
        AuthGoogleFirebase auth = new AuthGoogleFirebase(3, BlitzActivity.instance, false);
        assertFalse(auth.isAuthenticated());

        auth.auth(false);
        answerSignInScreen(pick("player@example.com"));
        String complete = EngineLog.await("onAuthComplete");
        // The pattern pins the exact shape: name is null, googleId is 32 word characters and
        // idToken is 36 word characters or hyphens; the line itself is the failure message.
        assertTrue(complete, complete.matches("onAuthComplete instanceId=3 name=null googleId=\\w{32} idToken=[\\w-]{36}"));
        assertTrue(auth.isAuthenticated());

        // a silent sign-in of the same account reaches the same Firebase user
        ShadowLog.clear();
        auth.auth(true);
        // Splitting on spaces gives onAuthComplete, instanceId=3, name=null and googleId=…, so
        // index 3 is the whole googleId field.
        String googleId = complete.split(" ")[3];
        // A space on each side makes only the whole field match, not a longer googleId that merely
        // starts with it.
        assertTrue(EngineLog.await("onAuthComplete").contains(" " + googleId + " "));

        auth.withdrawAuth();
        assertEquals("onWithdrawAuthComplete instanceId=3", EngineLog.await("onWithdrawAuthComplete"));
        assertFalse(auth.isAuthenticated());
    }

    @Test
    @Config(shadows = PlayServicesOnDevice.class)
    public void playGamesSignsInWithTheServerAuthCodeAndAnchorsItsPopups()
    {
        app = AppStart.start();
        AuthGoogleFirebase auth = new AuthGoogleFirebase(4, BlitzActivity.instance, true);

        auth.auth_interactive();
        answerSignInScreen(pick("player@example.com"));
        assertTrue(EngineLog.await("onAuthComplete").startsWith("onAuthComplete instanceId=4 name=null googleId="));
        List<String> popups = EngineLog.lines("PlayGames");
        // The first PlayGames line reports the popup gravity, and the second names the view the
        // popups are anchored to, here the content view.
        assertEquals("popups gravity=49", popups.get(0));
        assertTrue(popups.get(1), popups.get(1).endsWith("android:id/content}"));
    }

    @Test
    @Config(shadows = PlayServicesOnDevice.class)
    public void failedSignInsReachTheEngineAsErrors()
    {
        app = AppStart.start();
        AuthGoogleFirebase auth = new AuthGoogleFirebase(5, BlitzActivity.instance, false);

        auth.auth(true);
        // A silent sign-in before any account was picked fails without opening a screen.
        assertEquals("onAuthError instanceId=5 errorType=1 error=Google silent sign in failed", EngineLog.await("onAuthError"));

        ShadowLog.clear();
        auth.auth_interactive();
        answerSignInScreen(null);
        assertEquals("onAuthError instanceId=5 errorType=1 error=SIGN_IN_CANCELLED", EngineLog.await("onAuthError"));

        ShadowLog.clear();
        auth.auth_interactive();
        // The Status under the googleSignInStatus extra carries a network error, which reaches the
        // engine with errorType 0, not the 1 of the other failures.
        answerSignInScreen(new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        assertEquals("onAuthError instanceId=5 errorType=0 error=NETWORK_ERROR", EngineLog.await("onAuthError"));

        // once shut down, a late result is not taken
        ShadowLog.clear();
        auth.auth_interactive();
        // Shutting down after the screen has opened but before it answers means the answer below
        // must be ignored.
        auth.shutdown();
        answerSignInScreen(pick("player@example.com"));
        // Not a single line is logged, neither a completion nor an error.
        assertEquals(List.of(), EngineLog.lines());
        assertFalse(auth.isAuthenticated());
    }

    @Test
    public void withoutPlayServicesSignInFailsAtOnce()
    {
        app = AppStart.start();
        AuthGoogleFirebase auth = new AuthGoogleFirebase(6, BlitzActivity.instance, false);

        // Without the PlayServicesOnDevice shadow, the error is the only line and no screen is
        // started.
        auth.auth(false);
        assertEquals(List.of("onAuthError instanceId=6 errorType=1 error=There is no Play Services"), EngineLog.lines());
        assertNull(shadowOf(app.get()).getNextStartedActivityForResult());
    }

    @Test
    public void aManifestWithoutTheWebClientIdIsReported()
    {
        app = AppStart.start();
        // The web client id is removed from the installed package's manifest meta-data before the
        // constructor runs, because the constructor is where it is read.
        shadowOf(app.get().getPackageManager()).getInternalMutablePackageInfo("com.prilarex.battleprime")
                .applicationInfo.metaData.remove("firebase_web_client_id");

        RuntimeException error = assertThrows(RuntimeException.class, () -> new AuthGoogleFirebase(7, BlitzActivity.instance, false));
        assertEquals("You should define 'firebase_web_client_id' in your AndroidManifest.xml", error.getMessage());
    }
}
