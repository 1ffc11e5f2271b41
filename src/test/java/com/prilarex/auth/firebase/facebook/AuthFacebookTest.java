/*
 * Drives AuthFacebook for instance 2 against the Facebook SDK's current AccessToken, and in the
 * friends tests against a Graph API served on the loopback address. A login without a current
 * token starts the login screen for result; answerLoginScreen hands that screen's result back to
 * the activity, and the engine log then shows onAuthComplete or onAuthError. When a token is
 * already set, login reports it without opening a screen. getFriends sends one paged request only
 * when the token grants user_friends, and otherwise reports an empty result. Each test clears the
 * current token before and after it runs, so no login carries into the next test.
 */
package com.prilarex.auth.firebase.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.prilarex.EngineLog;
import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;
import com.prilarex.core.BlitzActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthFacebookTest
{
    /**
     * Taken once when the class loads, a day ahead, so a token made by token() has not expired
     * while the tests run.
     */
    private static final long IN_A_DAY = System.currentTimeMillis() + 86_400_000L;

    private ActivityController<MainActivity> app;
    private HttpServer graph;
    private final List<String> graphQueries = new ArrayList<>();

    @Before
    public void setUp()
    {
        // Starts each test with no current token, so isLoggedIn begins false and login opens the
        // screen.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
        if (graph != null) graph.stop(0);
        AccessToken.setCurrentAccessToken(null);
    }

    /** Plays the Facebook login screen the app opened. */
    private void answerLoginScreen(int resultCode, Intent data)
    {
        ShadowActivity.IntentForResult request = shadowOf(app.get()).getNextStartedActivityForResult();
        // Delivers the result to the activity as if the login screen had finished with it, which
        // is what lets AuthFacebook report to the engine.
        shadowOf(app.get()).receiveResult(request.intent, resultCode, data);
    }

    /** A Graph API on this machine that answers every request with the status and body. */
    private void serveGraph(int status, String body) throws IOException
    {
        graph = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        graph.createContext("/", exchange -> {
            // The query parameters are sorted so the recorded line does not depend on the order
            // the SDK sends them in.
            String[] query = exchange.getRequestURI().getQuery().split("&");
            Arrays.sort(query);
            graphQueries.add(exchange.getRequestURI().getPath() + " " + String.join("&", query));
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        graph.start();
        // GraphRequest sends to this base URL, so the SDK's requests reach the local server.
        GraphRequest.baseUrl = "http://127.0.0.1:" + graph.getAddress().getPort();
    }

    private static AccessToken token(String... permissions)
    {
        // 1_760_000_000_000 ms is 1_760_000_000 s, the expTime the engine sees for this token.
        return new AccessToken("EAAB-token", "1001", List.of(permissions), new Date(IN_A_DAY), new Date(1_760_000_000_000L));
    }

    @Test
    public void loginThroughTheLoginScreenHandsTheTokenToTheEngine()
    {
        app = AppStart.start();
        AuthFacebook facebook = new AuthFacebook(2, BlitzActivity.instance);
        assertFalse(facebook.isLoggedIn());

        facebook.login();
        // expires_in is in seconds (5_184_000 s is 60 days); data_access_expiration_time
        // 1_760_000_000 is what the engine receives as expTime.
        answerLoginScreen(Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "EAAB-token").putExtra("user_id", "1001")
                .putExtra("expires_in", 5_184_000L).putExtra("data_access_expiration_time", 1_760_000_000L));

        assertEquals(List.of("onAuthComplete instanceId=2 facebookId=1001 token=EAAB-token expTime=1760000000"), EngineLog.lines());
        assertTrue(facebook.isLoggedIn());
        facebook.logout();
        assertFalse(facebook.isLoggedIn());
    }

    @Test
    public void aLoggedInPlayerIsReportedWithoutTheScreenAndACancelIsAnError()
    {
        app = AppStart.start();
        AuthFacebook facebook = new AuthFacebook(2, BlitzActivity.instance);

        facebook.login();
        answerLoginScreen(Activity.RESULT_CANCELED, null);
        facebook.login();
        answerLoginScreen(Activity.RESULT_OK, new Intent().putExtra("error", "net::ERR"));
        // A cancelled screen is reported as AUTH_CANCEL; an OK result carrying an error extra is
        // reported with that error's text.
        assertEquals(List.of("onAuthError instanceId=2 error=AUTH_CANCEL", "onAuthError instanceId=2 error=net::ERR"), EngineLog.lines());

        // Clears the log lines so the next equality check sees only what follows.
        ShadowLog.clear();
        AccessToken.setCurrentAccessToken(token("email"));
        facebook.login();
        assertEquals(List.of("onAuthComplete instanceId=2 facebookId=1001 token=EAAB-token expTime=1760000000"), EngineLog.lines());
        // With a current token, login reports at once and starts no login screen.
        assertNull(shadowOf(app.get()).getNextStartedActivityForResult());

        // once shut down, the login screen's answer is not taken
        ShadowLog.clear();
        facebook.logout();
        facebook.login();
        // Shutting down between opening the screen and its answer must keep that answer from
        // reaching the engine.
        facebook.shutdown();
        answerLoginScreen(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), EngineLog.lines());
    }

    @Test
    public void getFriendsReadsOnePageOfFriendsFromTheGraphApi() throws IOException
    {
        serveGraph(200, "{\"data\":[{\"id\":\"11\",\"name\":\"Ann\"},{\"id\":\"12\",\"name\":\"Bo\"}],\"summary\":{\"total_count\":9}}");
        app = AppStart.start();
        AuthFacebook facebook = new AuthFacebook(2, BlitzActivity.instance);
        AccessToken.setCurrentAccessToken(token("email", "user_friends"));

        // The arguments become the page's limit=2 and offset=4; the engine gets the ids and names
        // of this page and the summary's total_count of 9.
        facebook.getFriends(2, 4);

        assertEquals("onFriendsComplete instanceId=2 count=2 ids=[11, 12] names=[Ann, Bo] totalCount=9", EngineLog.await("onFriends"));
        assertEquals(List.of("/me/friends access_token=EAAB-token&fields=id, name&limit=2&offset=4"), graphQueries);
    }

    @Test
    public void friendsThatCannotBeReadAreReportedAsEmptyOrAsTheError() throws IOException
    {
        serveGraph(400, "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}");
        app = AppStart.start();
        AuthFacebook facebook = new AuthFacebook(2, BlitzActivity.instance);

        // No token sends no request and logs empty=true with an empty error; the next call's token
        // lacks user_friends and gives the same line.
        facebook.getFriends(10, 0);
        AccessToken.setCurrentAccessToken(token("email"));
        facebook.getFriends(10, 0);
        assertEquals(List.of("onFriendsError instanceId=2 empty=true error=", "onFriendsError instanceId=2 empty=true error="), EngineLog.lines());
        assertEquals(List.of(), graphQueries);

        ShadowLog.clear();
        AccessToken.setCurrentAccessToken(token("user_friends"));
        facebook.getFriends(10, 0);
        // With user_friends granted the request is sent; the 400 body's message becomes the error
        // text and empty is false.
        assertEquals("onFriendsError instanceId=2 empty=false error=Invalid OAuth access token.", EngineLog.await("onFriends"));
    }
}
