/*
 * The engine's stand-in for AuthFacebook's native callbacks: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.auth.firebase.facebook.AuthFacebook;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these methods run instead of AuthFacebook's own, so a test sees each callback
 * only as a log line.
 */
@Implements(AuthFacebook.class)
public class ShadowAuthFacebook
{
    @Implementation
    public static void onAuthComplete(int instanceId, String facebookId, String token, int expTime)
    {
        Log.i("Engine", "onAuthComplete instanceId=" + instanceId + " facebookId=" + facebookId + " token=" + token + " expTime=" + expTime);
    }

    @Implementation
    public static void onAuthError(int instanceId, String error)
    {
        Log.i("Engine", "onAuthError instanceId=" + instanceId + " error=" + error);
    }

    @Implementation
    public static void onFriendsError(int instanceId, boolean empty, String error)
    {
        Log.i("Engine", "onFriendsError instanceId=" + instanceId + " empty=" + empty + " error=" + error);
    }

    @Implementation
    public static void onFriendsComplete(int instanceId, int count, String[] ids, String[] names, int totalCount)
    {
        Log.i("Engine", "onFriendsComplete instanceId=" + instanceId + " count=" + count + " ids=" + Arrays.toString(ids)
                + " names=" + Arrays.toString(names) + " totalCount=" + totalCount);
    }
}
