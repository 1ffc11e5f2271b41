/*
 * Routes a task completion to one of two static handlers in AuthGoogleFirebase, chosen by the
 * action code fixed at construction.
 */
package com.prilarex.auth.firebase.google;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AuthGoogleCallback implements OnCompleteListener {
    // 0: sign-out finished; any other value: access revoked before interactive sign in
    public final int action;
    public final AuthGoogleFirebase owner;

    public AuthGoogleCallback(AuthGoogleFirebase firebase, int action) {
        this.action = action;
        this.owner = firebase;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        int action = this.action;
        AuthGoogleFirebase firebase = this.owner;
        // withdrawAuth builds this callback with 0, which ends in onWithdrawAuthComplete; any
        // other code restarts the interactive sign-in.
        switch (action) {
            case 0:
                AuthGoogleFirebase.onWithdrawAuthTask(firebase, task);
                return;
            default:
                AuthGoogleFirebase.onAuthTask(firebase, task);
                return;
        }
    }
}
