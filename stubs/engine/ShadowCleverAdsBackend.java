/*
 * The engine's stand-in for CleverAdsBackend's native callbacks: each call is logged under
 * "Engine", an impression with the fields the engine reads.
 */
package engine;

import android.util.Log;

import com.prilarex.admediator.CleverAdsBackend;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CleverAdsBackend.class)
public class ShadowCleverAdsBackend
{
    private static void log(String call, long ptr, String rest)
    {
        Log.i("Engine", call + " ptr=" + ptr + " " + rest);
    }

    @Implementation
    public static void nativeOnSdkInitialized(long ptr, String version) { log("nativeOnSdkInitialized", ptr, "version=" + version); }

    @Implementation
    public static void nativeOnSdkFailedToInit(long ptr, String errorMessage) { log("nativeOnSdkFailedToInit", ptr, "error=" + errorMessage); }

    @Implementation
    public static void nativeOnShown(long ptr, int adType, CleverAdsBackend.AdImpression impression)
    {
        log("nativeOnShown", ptr, "adType=" + adType + " impression.adType=" + impression.adType + " network=" + impression.network
            + " identifier=" + impression.identifier + " cpm=" + impression.cpm + " priceAccuracy=" + impression.priceAccuracy
            + " versionInfo=" + impression.versionInfo + " creativeIdentifier=" + impression.creativeIdentifier
            + " impressionDepth=" + impression.impressionDepth + " lifetimeRevenue=" + impression.lifetimeRevenue);
    }

    @Implementation
    public static void nativeOnShowFailed(long ptr, int adType, String errorMessage) { log("nativeOnShowFailed", ptr, "adType=" + adType + " error=" + errorMessage); }

    @Implementation
    public static void nativeOnClicked(long ptr, int adType) { log("nativeOnClicked", ptr, "adType=" + adType); }

    @Implementation
    public static void nativeOnComplete(long ptr, int adType) { log("nativeOnComplete", ptr, "adType=" + adType); }

    @Implementation
    public static void nativeOnAdFailedToLoad(long ptr, int adType, String errorMessage) { log("nativeOnAdFailedToLoad", ptr, "adType=" + adType + " error=" + errorMessage); }

    @Implementation
    public static void nativeOnAdLoaded(long ptr, int adType) { log("nativeOnAdLoaded", ptr, "adType=" + adType); }

    @Implementation
    public static void nativeOnClosed(long ptr, int adType) { log("nativeOnClosed", ptr, "adType=" + adType); }
}
