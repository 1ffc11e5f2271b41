/*
 * The engine's stand-in for AdPrivateInfo's native callbacks: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.admediator.AdPrivateInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Where a Robolectric test loads this shadow, each static method here runs in place of the
 * same-named method of AdPrivateInfo, so every callback only writes a log line.
 */
@Implements(AdPrivateInfo.class)
public class ShadowAdPrivateInfo
{
    @Implementation
    public static void nativeOnAdClicked(int adTag, long cppAdMediator)
    {
        Log.i("Engine", "nativeOnAdClicked adTag=" + adTag + " cppAdMediator=" + cppAdMediator);
    }

    @Implementation
    public static void nativeOnAdDisplayed(int adTag, long cppAdMediator)
    {
        Log.i("Engine", "nativeOnAdDisplayed adTag=" + adTag + " cppAdMediator=" + cppAdMediator);
    }

    @Implementation
    public static void nativeOnAdLoaded(int adTag, long cppAdMediator, int adType, String adNetwork)
    {
        Log.i("Engine", "nativeOnAdLoaded adTag=" + adTag + " cppAdMediator=" + cppAdMediator + " adType=" + adType + " adNetwork=" + adNetwork);
    }

    @Implementation
    public static void nativeOnAdHidden(int adTag, long cppAdMediator)
    {
        Log.i("Engine", "nativeOnAdHidden adTag=" + adTag + " cppAdMediator=" + cppAdMediator);
    }

    @Implementation
    public static void nativeOnAdLoadFailed(int adTag, long cppAdMediator, int errorCode)
    {
        Log.i("Engine", "nativeOnAdLoadFailed adTag=" + adTag + " cppAdMediator=" + cppAdMediator + " errorCode=" + errorCode);
    }

    @Implementation
    public static void nativeOnAdDisplayFailed(int adTag, long cppAdMediator, int errorCode)
    {
        Log.i("Engine", "nativeOnAdDisplayFailed adTag=" + adTag + " cppAdMediator=" + cppAdMediator + " errorCode=" + errorCode);
    }

    @Implementation
    public static void nativeOnUserRewarded(int adTag, long cppAdMediator, String rewardLabel, int rewardAmount)
    {
        Log.i("Engine", "nativeOnUserRewarded adTag=" + adTag + " cppAdMediator=" + cppAdMediator + " rewardLabel=" + rewardLabel + " rewardAmount=" + rewardAmount);
    }
}
