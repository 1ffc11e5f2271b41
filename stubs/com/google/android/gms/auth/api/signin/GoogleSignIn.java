/*
 * Stand-in for Google Sign-In's entry point (play-services-auth; a sign-in service, not rebuilt).
 * The account and options classes are the served play-services-base ones; the signed-in account
 * is kept per application, in memory. No account is signed in until the sign-in screen hands one back: whoever plays that screen returns the chosen
 * account's name under AccountManager.KEY_ACCOUNT_NAME, or a Status under "googleSignInStatus"
 * when it fails (cancelled when there is neither). Each sign-in issues fresh tokens, which
 * accountFor resolves as Google's servers do for Firebase.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class GoogleSignIn
{
    private static final Map<String, GoogleSignInAccount> issuedTokens = new HashMap<String, GoogleSignInAccount>();
    private static final Map<Context, GoogleSignInAccount> signedIn = new WeakHashMap<Context, GoogleSignInAccount>();
    private static GoogleSignInClient pendingClient;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(activity, options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return signedIn.get(context.getApplicationContext());
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes)
    {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        GoogleSignInClient client = pendingClient;
        // Each screen result consumes the pending client, so a repeated result is reported as
        // cancelled; the SDK reads the account from the result itself.
        pendingClient = null;
        if (name == null || client == null)
        {
            Status status = data == null ? null : (Status) data.getParcelableExtra("googleSignInStatus");
            return Tasks.forException(new ApiException(status != null ? status : new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(client.signIn(name));
    }

    /** The account a token issued here belongs to, or null for a token never issued. */
    public static synchronized GoogleSignInAccount accountFor(String token)
    {
        return token == null ? null : issuedTokens.get(token);
    }

    static synchronized void awaitScreenResult(GoogleSignInClient client)
    {
        pendingClient = client;
    }

    static String issueToken()
    {
        return UUID.randomUUID().toString();
    }

    /** Keeps the account as the one signed in to the app, or forgets it when null. */
    static synchronized void setSignedIn(Context context, GoogleSignInAccount account)
    {
        signedIn.put(context.getApplicationContext(), account);
        if (account == null)
            return;
        if (account.getIdToken() != null)
            issuedTokens.put(account.getIdToken(), account);
        if (account.getServerAuthCode() != null)
            issuedTokens.put(account.getServerAuthCode(), account);
    }
}
