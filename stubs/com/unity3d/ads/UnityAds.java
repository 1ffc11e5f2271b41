/*
 * Stand-in for Unity Ads (an ad service's SDK, not served): initialisation completes at once; a
 * load answers on the main thread with NO_FILL unless a test set [fill]; a shown ad starts, or
 * fails with a test's [showError], and the player's end is a test's own onUnityAdsShowComplete call.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds
{
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR, TIMEOUT }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    /** Whether the ad service has an ad for the next load (a test's switch). */
    public static volatile boolean fill;
    /** How the next shows fail instead of starting (a test's switch), or null. */
    public static volatile UnityAdsShowError showError;
    private static boolean initialized;

    public static String getVersion() { return "4.12.0"; }

    public static boolean isInitialized() { return initialized; }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener)
    {
        initialized = gameId != null && !gameId.isEmpty();
        if (initialized) listener.onInitializationComplete();
        else listener.onInitializationFailed("Game id is empty");
    }

    public static void load(String placementId, UnityAdsLoadOptions options, IUnityAdsLoadListener listener)
    {
        boolean filled = fill && initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.onUnityAdsAdLoaded(placementId);
            else listener.onUnityAdsFailedToLoad(placementId, initialized ? UnityAdsLoadError.NO_FILL : UnityAdsLoadError.INITIALIZE_FAILED, "No fill");
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener)
    {
        // Starts even for a placement never loaded, unlike Unity Ads, which fails with NOT_READY.
        if (showError != null) listener.onUnityAdsShowFailure(placementId, showError, showError.name());
        else listener.onUnityAdsShowStart(placementId);
    }
}
