/*
 * Bridges Facebook Login and the Graph friends list to native code, and reports every result
 * through static native callbacks tagged with the instanceId given at construction. The
 * constructor wires a CallbackManager into the LoginManager and registers this object with the
 * activity, so activity results flow through onActivityResult into the login callback. login
 * either reports an existing unexpired token at once or starts the read-permission login UI.
 * getFriends issues an asynchronous paged Graph request whose outcome arrives on a separate pair
 * of callbacks.
 */
package com.prilarex.auth.firebase.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prilarex.core.BlitzActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthFacebook implements BlitzActivity.OnActivityResultListener {
    private final static String AUTH_CANCEL_MESSAGE = "AUTH_CANCEL";
    /**
     * Read permissions requested at login; getFriends needs "user_friends" to have been granted
     * and reports an empty error without any request when it is missing.
     */
    private final static Collection<String> PERMISSIONS = Arrays.asList("email", "user_friends");

    private BlitzActivity activity;
    private int instanceId;
    private FirebaseAuth auth;
    private LoginManager loginManager;
    private CallbackManager callbackManager;

    /**
     * expTime is the data access expiry in seconds since the epoch.
     */
    public static native void onAuthComplete(int instanceId, String facebookId, String token, int expTime);
    public static native void onAuthError(int instanceId, String error);
    public static native void onFriendsError(int instanceId, boolean empty, String error);
    public static native void onFriendsComplete(int instanceId, int count, String[] ids, String[] names, int totalCount);

    public AuthFacebook(int id, Object activity) {
        instanceId = id;
        this.activity = (BlitzActivity)activity;
        auth = FirebaseAuth.getInstance();
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("FacebookLogin", "onSuccess:" + loginResult);
                AccessToken accessToken = loginResult.getAccessToken();
                // Converts the data-access expiry from milliseconds to whole seconds since the
                // epoch, so 1700000000123 ms becomes 1700000000.
                int expirationDate = (int)(accessToken.getDataAccessExpirationTime().getTime() / 1000);
                final String facebookId = accessToken.getUserId();
                final String token = accessToken.getToken();
                onAuthComplete(instanceId, facebookId, token, expirationDate);
            }

            @Override
            public void onCancel() {
                Log.d("FacebookLogin", "onCancel");
                // A cancel is reported with the fixed AUTH_CANCEL string, which is distinct from
                // the SDK's error messages.
                onAuthError(instanceId, AUTH_CANCEL_MESSAGE);
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("FacebookLogin", "onError:" + e.getMessage());
                onAuthError(instanceId, e.getMessage());
            }
        };

        // The login activity started in login() returns its result through onActivityResult, which
        // reaches callbackManager only because of this registration.
        this.activity.registerOnActivityResultListener(this);
        loginManager.registerCallback(callbackManager, callback);
    }

    public void getFriends(int limit, int offset) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // isLoggedIn is checked first, so the permission lookup is skipped when the token is null;
        // empty=true marks missing access as opposed to a failed request.
        if(!isLoggedIn() || !accessToken.getPermissions().contains("user_friends")) {
            onFriendsError(instanceId, true, "");
            return;
        }

        GraphRequest request = GraphRequest.newGraphPathRequest(
            accessToken,
            "/me/friends",
            new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {

                    // A Graph error is reported with empty=false and the server's message, and the
                    // JSON is not parsed.
                    FacebookRequestError error = response.getError();
                    if(error != null) {
                        onFriendsError(instanceId, false, error.getErrorMessage());
                        return;
                    }

                    try {
                        JSONObject object = response.getJSONObject();
                        // total_count comes from the response summary, while count is only the
                        // number of entries in this page's data array.
                        int totalCount = object.getJSONObject("summary").getInt("total_count");

                        JSONArray data = object.getJSONArray("data");
                        int count = data.length();

                        String[] ids = new String[count];
                        String[] names = new String[count];

                        for(int i = 0; i < count; i++) {
                            JSONObject person = data.getJSONObject(i);
                            ids[i] = person.getString("id");
                            names[i] = person.getString("name");
                        }

                        onFriendsComplete(instanceId, count, ids, names, totalCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing "summary", "data", "id" or "name" field lands here and fails
                        // the whole page.
                        onFriendsError(instanceId, false, "JSONException: " + e.getLocalizedMessage());
                    }
                }
            }
         );

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name");
        // limit and offset select a page, so limit 25 with offset 50 asks for the third page of
        // 25.
        parameters.putInt("limit", limit);
        parameters.putInt("offset", offset);
        request.setParameters(parameters);
        request.executeAsync();
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean logged = (accessToken != null && !accessToken.isExpired());
        Log.d("FacebookLogin", "isLoggedIn: " + logged);
        return logged;
    }

    public void login() {
        // An unexpired token is reported at once with no UI, using the same seconds conversion as
        // the login callback.
        if (isLoggedIn()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            int expirationDate = (int)(accessToken.getDataAccessExpirationTime().getTime() / 1000);
            final String facebookId = accessToken.getUserId();
            final String token = accessToken.getToken();
            onAuthComplete(instanceId, facebookId, token, expirationDate);
        } else {
            loginManager.logInWithReadPermissions(activity, PERMISSIONS);
        }
    }

    public void logout() {
        loginManager.logOut();
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Hands every activity result to the CallbackManager that was bound to the login callback
        // in the constructor.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void shutdown() {
        // Only the activity listener is removed; the LoginManager callback stays registered.
        activity.unregisterOnActivityResultListener(this);
    }
}
