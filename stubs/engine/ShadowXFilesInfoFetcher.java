/*
 * The engine's stand-in for XFilesInfoFetcher's native callbacks: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.xfiles.XFilesInfoFetcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(XFilesInfoFetcher.class)
public class ShadowXFilesInfoFetcher
{
    @Implementation
    public static void fetchComplete(long nativeArg, int responseCode, String expansionsPolicyYaml)
    {
        Log.i("Engine", "fetchComplete nativeArg=" + nativeArg + " responseCode=" + responseCode + " yaml=" + expansionsPolicyYaml);
    }

    @Implementation
    public static void fetchCompleteWithError(long nativeArg, int errorCode)
    {
        Log.i("Engine", "fetchCompleteWithError nativeArg=" + nativeArg + " errorCode=" + errorCode);
    }
}
