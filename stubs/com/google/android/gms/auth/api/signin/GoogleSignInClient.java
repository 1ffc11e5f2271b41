/*
 * Stand-in for Google Sign-In's client (play-services-auth; a sign-in service, not rebuilt): see
 * GoogleSignIn. Silent sign-in renews the tokens of the account signed in to the app and fails with SIGN_IN_REQUIRED when there is none; sign-out and revoking access forget it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInClient
{
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options)
    {
        this.context = activity.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext()
    {
        return context;
    }

    public Intent getSignInIntent()
    {
        GoogleSignIn.awaitScreenResult(this);
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn()
    {
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(context);
        if (last == null)
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(signIn(last.getEmail()));
    }

    public Task<Void> signOut()
    {
        GoogleSignIn.setSignedIn(context, null);
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess()
    {
        // Only signs out here; the SDK also revokes the app's granted scopes on the server.
        return signOut();
    }

    /** Signs the named account in with the scopes and tokens these options ask for. */
    GoogleSignInAccount signIn(String accountName)
    {
        try
        {
            JSONArray scopes = new JSONArray();
            for (Scope scope : options.getScopeArray())
                scopes.put(scope.getScopeUri());
            JSONObject json = new JSONObject()
                    .put("id", UUID.nameUUIDFromBytes(accountName.getBytes()).toString())
                    .put("email", accountName)
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", UUID.nameUUIDFromBytes(("obfuscated:" + accountName).getBytes()).toString())
                    .put("grantedScopes", scopes);
            // The ID token and auth code are random UUIDs here, not the JWT and code Google
            // issues.
            if (options.isIdTokenRequested())
                json.put("tokenId", GoogleSignIn.issueToken());
            if (options.isServerAuthCodeRequested())
                json.put("serverAuthCode", GoogleSignIn.issueToken());
            // The served account class is built from this JSON form (its only public full factory).
            GoogleSignInAccount account = GoogleSignInAccount.zab(json.toString());
            GoogleSignIn.setSignedIn(context, account);
            return account;
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
