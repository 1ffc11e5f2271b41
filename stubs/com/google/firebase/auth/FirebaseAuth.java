/*
 * Stand-in for Firebase Auth (a sign-in service, not served, not rebuilt). A credential signs in
 * when its token is one that Google Sign-In issued; the Firebase user made for a Google account on
 * its first sign-in is the one every later sign-in of that account gets. Any other token fails.
 */
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth
{
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, FirebaseUser> usersByGoogleId = new HashMap<String, FirebaseUser>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance()
    {
        return instance;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential)
    {
        GoogleSignInAccount account = GoogleSignIn.accountFor(credential.token);
        if (account == null)
            return Tasks.forException(new IllegalArgumentException("The " + credential.provider + " credential is not valid"));
        FirebaseUser user = usersByGoogleId.get(account.getId());
        if (user == null)
        {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), account.getDisplayName());
            usersByGoogleId.put(account.getId(), user);
        }
        currentUser = user;
        final FirebaseUser signedIn = user;
        return Tasks.forResult((AuthResult) () -> signedIn);
    }

    public synchronized void signOut()
    {
        currentUser = null;
    }
}
