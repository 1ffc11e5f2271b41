/*
 * The engine's stand-in for AdMediator's native callback: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.admediator.AdMediator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdMediator.class)
public class ShadowAdMediator
{
    @Implementation
    public static void nativeOnSdkInitialized(long cppAdMediator, int consentDialogState)
    {
        Log.i("Engine", "nativeOnSdkInitialized cppAdMediator=" + cppAdMediator + " consentDialogState=" + consentDialogState);
    }
}
