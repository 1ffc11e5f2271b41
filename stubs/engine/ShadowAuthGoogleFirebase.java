/*
 * The engine's stand-in for AuthGoogleFirebase's native callbacks: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.auth.firebase.google.AuthGoogleFirebase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AuthGoogleFirebase.class)
public class ShadowAuthGoogleFirebase
{
    @Implementation
    public static void onAuthComplete(int instanceId, String name, String googleId, String idToken)
    {
        Log.i("Engine", "onAuthComplete instanceId=" + instanceId + " name=" + name + " googleId=" + googleId + " idToken=" + idToken);
    }

    @Implementation
    public static void onAuthError(int instanceId, int errorType, String error)
    {
        Log.i("Engine", "onAuthError instanceId=" + instanceId + " errorType=" + errorType + " error=" + error);
    }

    @Implementation
    public static void onWithdrawAuthComplete(int instanceId)
    {
        Log.i("Engine", "onWithdrawAuthComplete instanceId=" + instanceId);
    }
}
