/*
 * Signs a user into Firebase through Google Sign-In, either as a plain Google account or through
 * Play Games, and reports outcomes to native code through static native callbacks keyed by
 * instanceId. The constructor reads the web client ID from manifest metadata, builds sign-in
 * options for the chosen mode and registers for activity results; shutdown undoes that
 * registration. auth tries a silent sign-in and falls back to the interactive intent, whose reply
 * comes back through onActivityResult. Either path continues in firebaseAuthWithGoogle, then
 * fetchToken, which finally calls onAuthComplete. Failures in the interactive and Firebase steps
 * end in onAuthError.
 */
package com.prilarex.auth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilarex.core.BlitzActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PlayGamesAuthProvider;

public class AuthGoogleFirebase implements BlitzActivity.OnActivityResultListener
{
    private static final String TAG = "auth_firebase";

    /**
     * Request code that tags the interactive sign-in intent so onActivityResult can recognise its
     * reply.
     */
    private static final int RC_SIGN_IN = 9001;

    // Authentication error types
    private static final int NETWORK_ERROR = 0;
    /**
     * Passed to the native onAuthError as errorType; only the interactive path can pick
     * NETWORK_ERROR, and every other failure uses GENERIC_ERROR.
     */
    private static final int GENERIC_ERROR = 1;

    private BlitzActivity activity;
    private FirebaseAuth auth;
    private GoogleSignInOptions signInOptions;
    private GoogleSignInClient googleSignInClient;

    /**
     * Handed back unchanged in each native callback so the native side can tell which instance
     * replied.
     */
    private int instanceId;
    private boolean authWithPlayGames;
    /**
     * Set when the interactive intent is launched and cleared only when an RC_SIGN_IN result
     * arrives; while it is false, activity results are ignored.
     */
    private boolean isWaitingActivityResult;

    /**
     * activityObject must be a BlitzActivity or the cast throws. playGames chooses Play Games auth
     * with a server auth code over a Google ID token with email.
     */
    public AuthGoogleFirebase(int instanceId, Object activityObject, boolean playGames) {
        activity = (BlitzActivity)activityObject;
        auth = FirebaseAuth.getInstance();

        this.instanceId = instanceId;
        isWaitingActivityResult = false;

        String firebase_web_client_id = "";
        try {
            ApplicationInfo applicationInfo
                = activity.getPackageManager().getApplicationInfo(
                          activity.getPackageName(),
                          PackageManager.GET_META_DATA);
            firebase_web_client_id = applicationInfo.metaData.get("firebase_web_client_id").toString();
        } catch (PackageManager.NameNotFoundException ex) {
        }
        // A missing package entry leaves the ID empty, so construction aborts here instead of
        // building options with a blank client ID.
        if (firebase_web_client_id.isEmpty()) {
            throw new RuntimeException("You should define '" + "firebase_web_client_id" + "' in your AndroidManifest.xml");
        }

        if (playGames) {
            authWithPlayGames = true;

            // Play Games mode requests a server auth code, which firebaseAuthWithGoogle exchanges
            // through PlayGamesAuthProvider.
            signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                                                   .requestServerAuthCode(firebase_web_client_id)
                                                   .build();
        } else {
            authWithPlayGames = false;

            // Plain Google mode requests an ID token and the email, later turned into a
            // GoogleAuthProvider credential.
            signInOptions = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(firebase_web_client_id)
                    .requestEmail()
                    .build();
        }

        googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);

        // Paired with shutdown, which must be called to stop this object receiving results.
        activity.registerOnActivityResultListener(this);
    }

    public void shutdown() {
        activity.unregisterOnActivityResultListener(this);
    }

    /**
     * Nothing is returned; the outcome reaches native code later through onAuthComplete or
     * onAuthError.
     */
    public void auth() {
        googleSignInClient
            .silentSignIn()
            .addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>()
        {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task)
            {
                if (task.isSuccessful()) {
                    // The signed in account is stored in the task's result.
                    Log.d(TAG, "Google silent sign in success");
                    GoogleSignInAccount signedInAccount = task.getResult();
                    firebaseAuthWithGoogle(signedInAccount);
                } else {
                    // The Task failed, then start the explicit signIn intent
                    Log.e(TAG, "Google silent sign in failed, trying interactive");
                    // This is the only place the waiting flag is set, so onActivityResult acts
                    // only after an interactive attempt.
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                    isWaitingActivityResult = true;
                }
            }
        });

        // Report an error when Play Services is not available
        Context context = googleSignInClient.getApplicationContext();
        // The check runs right after the silent sign-in is queued and does not cancel it, so the
        // listener above can still run after an error is reported here.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(context);
        if (code != ConnectionResult.SUCCESS) {
            onAuthError(instanceId, GENERIC_ERROR, "There is no Play Services");
        }
    }

    /**
     * Firebase sign-out happens at once; the native completion callback fires when Google sign-out
     * finishes, whether or not that task succeeded.
     */
    public void withdrawAuth() {
        auth.signOut();
        googleSignInClient
            .signOut()
            .addOnCompleteListener(new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
                AuthGoogleFirebase.onWithdrawAuthComplete(instanceId);
            }
        });
    }

    /**
     * Tests the last Google account against the scopes in signInOptions; it reflects Google
     * Sign-In state, not FirebaseAuth's current user.
     */
    public boolean isAuthenticated() {
        return GoogleSignIn.hasPermissions(
                    GoogleSignIn.getLastSignedInAccount(activity),
                    signInOptions.getScopeArray());
    }

    //--------------------------------------------------------------------------

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        AuthCredential credential;
        if (authWithPlayGames) {
            // The server auth code exists only because Play Games mode requested it in the
            // constructor.
            credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());
            Log.d(TAG, "signing in PlayGames credential...");

            // Show Play Games popups at the top center of the content view
            GamesClient gamesClient = Games.getGamesClient(
                    activity,
                    acct);
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            View root = activity.findViewById(android.R.id.content);
            gamesClient.setViewForPopups(root);
        } else {
            // The second argument is the access token, left null because only the ID token was
            // requested.
            credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            Log.d(TAG, "signing in Google credential...");
        }

        auth
            .signInWithCredential(credential)
            .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                try {
                    // getResult throws RuntimeExecutionException when the task failed, which is
                    // how a failed sign-in reaches the catch below.
                    AuthResult authResult = task.getResult();
                    Log.d(TAG, "signInWithCredential: success");
                    fetchToken(authResult.getUser());
                } catch (RuntimeExecutionException e) {
                    Log.e(TAG, "signInWithCredential: failure", e);
                    onAuthError(instanceId, GENERIC_ERROR, e.getMessage());
                }
            }
        });
    }

    private void fetchToken(final FirebaseUser user) {
        // getIdToken(false) does not force a refresh, so a still-valid cached token is returned as
        // is.
        user
            .getIdToken(false)
            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
        {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                try {
                    GetTokenResult result = task.getResult();
                    Log.d(TAG, "getIdToken: success");

                    // Display name, Firebase UID and ID token go to native code under this
                    // instance's id.
                    onAuthComplete(
                            instanceId,
                            user.getDisplayName(),
                            user.getUid(),
                            result.getToken());
                } catch (RuntimeExecutionException e) {
                    Log.e(TAG, "signInWithCredential: failure", e);
                    onAuthError(instanceId, GENERIC_ERROR, e.getMessage());
                }
            }
        });
    }

    //--------------------------------------------------------------------------
    // OnActivityResultListener implementation

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from other activities the host starts arrive here too and must be skipped when
        // no interactive sign-in is pending.
        if (!isWaitingActivityResult) {
            return;
        }

        // Other request codes leave the waiting flag set, so a later RC_SIGN_IN reply is still
        // handled.
        if (requestCode == RC_SIGN_IN) {
            isWaitingActivityResult = false;

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "Google sign in success");
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, inform
                Log.e(TAG, "Google sign in failed", e);
                // For example, a Google network status maps to NETWORK_ERROR (0), while a
                // cancelled sign-in maps to GENERIC_ERROR (1).
                int errorType = e.getStatusCode() == GoogleSignInStatusCodes.NETWORK_ERROR
                                ? NETWORK_ERROR
                                : GENERIC_ERROR;
                onAuthError(
                        instanceId,
                        errorType,
                        GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
            } catch (RuntimeExecutionException e) {
                // Google Sign In failed, inform
                Log.e(TAG, "Google sign in failed", e);
                onAuthError(instanceId, GENERIC_ERROR, e.getMessage());
            }
        }
    }

    //--------------------------------------------------------------------------
    // Native callbacks

    public static native void onAuthComplete(int activityId, String username, String identifier, String idToken);
    /**
     * Implemented in native code; each receives instanceId as activityId.
     */
    public static native void onAuthError(int activityId, int errorType, String message);
    public static native void onWithdrawAuthComplete(int activityId);
}
