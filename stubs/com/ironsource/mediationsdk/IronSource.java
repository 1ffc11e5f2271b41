/*
 * Stand-in for ironSource / LevelPlay (an ad service's SDK, not served): initialisation completes at
 * once; the ad service fills a load only when a test sets [fill], with an ad worth [bidPrice] (CPM)
 * when it is above 0, else a load fails with 509 "No ads to show"; loads answer on the main thread. A shown
 * LevelPlay ad hands its impression data (the revenue at the price it was loaded with) to the impression listeners.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IronSource
{
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER, NATIVE_AD }

    public static volatile boolean fill;
    public static volatile double bidPrice;
    private static boolean initialized;
    /** The instances loaded and not yet shown, with an impression's revenue at the price each was loaded with: process-wide, as the SDK's are (a test's new start clears them). */
    public static final Map<String, Double> ready = new HashMap<>();
    private static final Set<ImpressionDataListener> impressionListeners = new CopyOnWriteArraySet<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static LevelPlayInterstitialListener levelPlayInterstitialListener;
    private static LevelPlayRewardedVideoManualListener levelPlayRewardedListener;

    public static String getSDKVersion() { return "8.4.0"; }

    public static void init(Context context, String appKey, Runnable listener)
    {
        initialized = appKey != null && !appKey.isEmpty();
        listener.run();
    }

    /** Runs the load's answer on the main thread: [filled] when the ad service has an ad, else [failed] with its no-fill error. */
    public static void answer(Runnable filled, java.util.function.Consumer<IronSourceError> failed)
    {
        boolean fills = fill && initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) filled.run();
            else failed.accept(new IronSourceError(509, "No ads to show"));
        });
    }

    static AdInfo adInfo() { return new AdInfo(bidPrice / 1000.0); }

    /** An ad of [adUnit] shown: each impression listener gets its data, [revenue] being this impression's. */
    public static void impression(String adUnit, Double revenue)
    {
        ImpressionData data = new ImpressionData(adUnit, "ironSource", revenue);
        for (ImpressionDataListener listener : impressionListeners) listener.onImpressionSuccess(data);
    }

    /**
     * Only logs the floor here, while ironSource applies it to the unit's waterfall.
     */
    public static void setWaterfallConfiguration(WaterfallConfiguration configuration, AD_UNIT unit)
    {
        Log.i("IronSource", "waterfall " + unit + " floor=" + configuration.floor);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) { interstitialListener = listener; }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) { return ready.containsKey("i" + instanceId); }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId)
    {
        answer(() -> { ready.put("i" + instanceId, bidPrice / 1000.0); interstitialListener.onInterstitialAdReady(instanceId); },
            error -> interstitialListener.onInterstitialAdLoadFailed(instanceId, error));
    }

    /**
     * Opens even with nothing loaded, while ironSource reports a show failure instead.
     */
    public static void showISDemandOnlyInterstitial(String instanceId)
    {
        ready.remove("i" + instanceId);
        interstitialListener.onInterstitialAdOpened(instanceId);
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) { rewardedListener = listener; }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) { return ready.containsKey("r" + instanceId); }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId)
    {
        answer(() -> { ready.put("r" + instanceId, bidPrice / 1000.0); rewardedListener.onRewardedVideoAdLoadSuccess(instanceId); },
            error -> rewardedListener.onRewardedVideoAdLoadFailed(instanceId, error));
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId)
    {
        ready.remove("r" + instanceId);
        rewardedListener.onRewardedVideoAdOpened(instanceId);
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) { return new ISDemandOnlyBannerLayout(activity); }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) { layout.load(instanceId); }

    /**
     * Does nothing here, while ironSource destroys that instance's banner.
     */
    public static void destroyISDemandOnlyBanner(String instanceId) {}

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) { levelPlayInterstitialListener = listener; }

    public static boolean isInterstitialReady() { return ready.containsKey("levelplay-i"); }

    public static void loadInterstitial()
    {
        answer(() -> { AdInfo info = adInfo(); ready.put("levelplay-i", info.getRevenue()); levelPlayInterstitialListener.onAdReady(info); },
            error -> levelPlayInterstitialListener.onAdLoadFailed(error));
    }

    public static void showInterstitial(Activity activity)
    {
        AdInfo info = new AdInfo(ready.remove("levelplay-i"));
        levelPlayInterstitialListener.onAdOpened(info);
        impression("interstitial", info.getRevenue());
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) { levelPlayRewardedListener = listener; }

    public static boolean isRewardedVideoAvailable() { return ready.containsKey("levelplay-r"); }

    public static void loadRewardedVideo()
    {
        answer(() -> { AdInfo info = adInfo(); ready.put("levelplay-r", info.getRevenue()); levelPlayRewardedListener.onAdReady(info); },
            error -> levelPlayRewardedListener.onAdLoadFailed(error));
    }

    /**
     * Never rewards or closes here, while ironSource calls those listeners as the viewer acts.
     */
    public static void showRewardedVideo(Activity activity)
    {
        AdInfo info = new AdInfo(ready.remove("levelplay-r"));
        levelPlayRewardedListener.onAdOpened(info);
        impression("rewarded_video", info.getRevenue());
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) { impressionListeners.add(listener); }

    public static void removeImpressionDataListener(ImpressionDataListener listener) { impressionListeners.remove(listener); }

    public static void loadBanner(IronSourceBannerLayout banner) { banner.load(); }

    public static void destroyBanner(IronSourceBannerLayout banner) { banner.destroyed = true; }
}
