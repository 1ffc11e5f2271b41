/*
 * Signs a user in to Firebase with a Google account, through either plain Google sign-in with an
 * ID token or Play Games sign-in with a server auth code, and reports the result to native code
 * tagged by instanceId. auth() first checks for Play Services, then either signs in silently or
 * launches the sign-in activity, whose result comes back through onActivityResult. Each successful
 * path passes through firebaseAuthWithGoogle and then fetchToken, which hands the display name,
 * Firebase uid and ID token to onAuthComplete. Failures go to onAuthError with a network or
 * generic type. withdrawAuth signs out of both Firebase and Google and ends in
 * onWithdrawAuthComplete.
 */
package com.prilarex.auth.firebase.google;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;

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
import com.google.android.gms.common.api.CommonStatusCodes;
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

public class AuthGoogleFirebase implements BlitzActivity.OnActivityResultListener {
    /**
     * Request code that marks the sign-in activity's result; onActivityResult ignores other codes.
     */
    private final static int RC_SIGN_IN = 9001;
    private final static String TAG = "auth_firebase";

    /**
     * Error types passed to onAuthError; only a CommonStatusCodes.NETWORK_ERROR from the sign-in
     * activity maps to NETWORK_ERROR, and every other failure maps to GENERIC_ERROR.
     */
    private final static int NETWORK_ERROR = 0;
    private final static int GENERIC_ERROR = 1;

    private GoogleSignInClient googleSignInClient;
    private GoogleSignInOptions signInOptions;
    private BlitzActivity activity;
    private FirebaseAuth auth;
    private int instanceId;
    private boolean authWithPlayGames;
    /**
     * Set when the sign-in activity is launched and cleared when its result arrives, so a result
     * is processed only while a sign-in is pending.
     */
    private boolean isWaitingActivityResult;

    public static native void onAuthComplete(int instanceId, String name, String googleId, String idToken);
    public static native void onAuthError(int instanceId, int errorType, String error);
    public static native void onWithdrawAuthComplete(int instanceId);

    public AuthGoogleFirebase(int id, Object activity, boolean useGameServices) {
        this.activity = (BlitzActivity)activity;
        auth = FirebaseAuth.getInstance();
        instanceId = id;
        isWaitingActivityResult = false;

        // A missing meta-data entry and a NameNotFoundException both leave this empty, and the
        // check below then throws a RuntimeException that aborts construction.
        String webClientId = "";
        try {
            String packageName = this.activity.getPackageName();
            PackageManager packageManager = this.activity.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get("firebase_web_client_id");
            webClientId = value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing here
        }

        if(webClientId.isEmpty()) {
            throw new RuntimeException(
            "You should define 'firebase_web_client_id' in your AndroidManifest.xml"
            );
        }

        // Play Games builds its Firebase credential from a server auth code, while plain Google
        // sign-in uses an ID token; the same web client id is used to request either one.
        if(useGameServices) {
            authWithPlayGames = true;
            signInOptions =
                    new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(webClientId)
                        .build();
        } else {
            authWithPlayGames = false;
            signInOptions =
                    new GoogleSignInOptions
                            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(webClientId)
                            .requestEmail()
                            .build();
        }
        googleSignInClient = GoogleSignIn.getClient(this.activity, signInOptions);
        // Lets onActivityResult receive the sign-in activity's result; shutdown removes the
        // registration.
        this.activity.registerOnActivityResultListener(this);
    }

    public static void onWithdrawAuthTask(AuthGoogleFirebase firebase, Task task) {
        firebase.withdrawAuthTaskDone(task);
    }

    public static void onAuthTask(AuthGoogleFirebase firebase, Task task) {
        firebase.authTaskDone(task);
    }

    private void fetchToken(final FirebaseUser user) {
        // Passing false returns the cached ID token unless it has expired, rather than forcing a
        // refresh.
        user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                try {
                    // getResult throws RuntimeExecutionException when the task failed, which is
                    // how failures reach the catch below.
                    GetTokenResult result = task.getResult();
                    Log.d(TAG, "getIdToken: success");
                    onAuthComplete(instanceId, user.getDisplayName(), user.getUid(), result.getToken());
                } catch (RuntimeExecutionException ex) {
                    Log.e(TAG, "fetchToken: failure", ex);
                    onAuthError(instanceId, GENERIC_ERROR, ex.getMessage());
                }
            }
        });
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential;

        if(authWithPlayGames) {
            String serverAuthCode = account.getServerAuthCode();
            credential = PlayGamesAuthProvider.getCredential(serverAuthCode);
            Log.d(TAG, "signing in PlayGames credential...");

            // Play Games popups are anchored to the top centre of the activity's content view.
            GamesClient gamesClient = Games.getGamesClient(activity, account);
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            gamesClient.setViewForPopups(activity.findViewById(android.R.id.content));
        } else {
            credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
            Log.d(TAG, "signing in Google credential...");
        }

        // Passing the activity scopes the listener to its lifecycle, so the listener is removed
        // when the activity stops.
        auth.signInWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                try {
                    AuthResult result = task.getResult();
                    Log.d(TAG, "signInWithCredential: success");
                    fetchToken(result.getUser());
                } catch (RuntimeExecutionException ex) {
                    Log.e(TAG, "signInWithCredential: failure", ex);
                    onAuthError(instanceId, GENERIC_ERROR, ex.getMessage());
                }
            }
        });
    }

    public void auth(boolean silent) {
        Context context = googleSignInClient.getApplicationContext();
        int resultCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, including one asking for an update, stops here before any
        // sign-in is attempted.
        if(resultCode != ConnectionResult.SUCCESS) {
            String message = "There is no Play Services";
            onAuthError(instanceId, GENERIC_ERROR, message);
            return;
        }

        if(silent) {
            Log.d(TAG, "Google silent sign in");
            googleSignInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if(task.isSuccessful()) {
                        Log.d(TAG, "Google silent sign in success");
                        GoogleSignInAccount account = task.getResult();
                        firebaseAuthWithGoogle(account);
                    } else {
                        // The task's exception is not passed on; native code receives only this
                        // fixed message.
                        onAuthError(instanceId, GENERIC_ERROR, "Google silent sign in failed");
                    }
                }
            });
        } else {
            Log.d(TAG, "Google interactive sign in");
            GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(context);
            // A previously signed-in account has its access revoked first; auth_interactive runs
            // whether or not the revoke succeeded.
            if(lastAccount != null) {
                googleSignInClient.revokeAccess().
                        addOnCompleteListener(
                                new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        auth_interactive();
                                    }
                                }
                        );
            } else {
                auth_interactive();
            }
        }
    }

    public void auth_interactive() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        // The flag is set after the launch, and onActivityResult drops any result that arrives
        // while it is false.
        isWaitingActivityResult = true;
    }

    public boolean isAuthenticated() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        return GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(!isWaitingActivityResult) {
            return;
        }

        // A result with another request code leaves the flag set, so a later RC_SIGN_IN result is
        // still accepted.
        if(requestCode == RC_SIGN_IN) {
            isWaitingActivityResult = false;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "Google sign in success");
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.e(TAG, "Google sign in failed", e);
                int statusCode = e.getStatusCode();
                int errorType =
                        statusCode == CommonStatusCodes.NETWORK_ERROR ?
                                NETWORK_ERROR : GENERIC_ERROR;
                // The numeric status code is turned into its readable name for the native side.
                onAuthError(instanceId, errorType, GoogleSignInStatusCodes.getStatusCodeString(statusCode));
            } catch (RuntimeExecutionException ex) {
                Log.e(TAG, "Google sign in failed", ex);
                onAuthError(instanceId, GENERIC_ERROR, ex.getMessage());
            }
        }
    }

    public void shutdown() {
        activity.unregisterOnActivityResultListener(this);
    }

    private void authTaskDone(Task<Void> task) {
        // The task result is ignored; however the preceding task ended, the interactive sign-in is
        // started.
        auth_interactive();
    }

    private void withdrawAuthTaskDone(Task<Void> task) {
        onWithdrawAuthComplete(instanceId);
    }

    public void withdrawAuth() {
        // Firebase sign-out happens at once. The Google client sign-out is asynchronous, and its
        // completion goes through AuthGoogleCallback with action 0 and triggers
        // onWithdrawAuthComplete whether or not it succeeded.
        auth.signOut();
        googleSignInClient.signOut().addOnCompleteListener(
                new AuthGoogleCallback(this, 0)
        );
    }
}
