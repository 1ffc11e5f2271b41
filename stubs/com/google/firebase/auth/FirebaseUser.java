/*
 * Stand-in for a Firebase Auth user: its uid, the display name of the Google account it was made
 * from, and an ID token that is made on first use and kept until a refresh is forced.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser
{
    private final String uid;
    private final String displayName;
    private String idToken;

    FirebaseUser(String uid, String displayName)
    {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid()
    {
        return uid;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh)
    {
        if (idToken == null || forceRefresh)
            idToken = UUID.randomUUID().toString();
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
