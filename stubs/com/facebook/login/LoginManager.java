/*
 * Stand-in for Facebook Login (a sign-in service, not rebuilt). A login opens the Facebook login
 * screen for a result; whoever plays that screen answers RESULT_CANCELED to cancel, an "error"
 * extra to fail, or, to log in, the extras "access_token", "user_id", "expires_in" (seconds from
 * now) and "data_access_expiration_time" (seconds since the epoch), as Facebook's login answer
 * carries them. The permissions asked for are granted. A login sets the current access token;
 * logOut clears it.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager
{
    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    private Collection<String> requestedPermissions = new ArrayList<String>();

    public static LoginManager getInstance()
    {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
    {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback()
        {
            @Override
            public boolean onActivityResult(int resultCode, Intent data)
            {
                if (resultCode == Activity.RESULT_CANCELED || data == null)
                    callback.onCancel();
                else if (data.hasExtra("error"))
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                else
                    callback.onSuccess(new LoginResult(logIn(data)));
                return true;
            }
        });
    }

    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        requestedPermissions = new ArrayList<String>(permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
    }

    public void logOut()
    {
        // The SDK's logOut also clears the current profile and authentication token, but this stub
        // clears only the access token.
        AccessToken.setCurrentAccessToken(null);
    }

    private synchronized AccessToken logIn(Intent data)
    {
        long now = System.currentTimeMillis();
        AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"), requestedPermissions,
                new Date(now + data.getLongExtra("expires_in", 0) * 1000),
                new Date(data.getLongExtra("data_access_expiration_time", 0) * 1000));
        AccessToken.setCurrentAccessToken(token);
        return token;
    }
}
