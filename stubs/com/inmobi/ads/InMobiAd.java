/* Stand-in for what InMobi's banner and interstitial share (an ad service's SDK, not served): their loads. */
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import com.inmobi.sdk.InMobiSdk;
import java.util.Map;

public abstract class InMobiAd
{
    /** Tells the listener of a fetch (the bid's preload) or of a load. */
    interface Outcome
    {
        void tell(boolean filled, boolean fetch);
    }

    public final class PreloadManager
    {
        public void preload() { answer(true); }

        public void load() { answer(false); }
    }

    private final PreloadManager preloadManager = new PreloadManager();
    Outcome outcome;

    public PreloadManager getPreloadManager() { return preloadManager; }

    public void setExtras(Map<String, String> extras) {}

    public void load() { answer(false); }

    void answer(boolean fetch)
    {
        boolean filled = InMobiSdk.fill && InMobiSdk.isSDKInitialized();
        new Handler(Looper.getMainLooper()).post(() -> outcome.tell(filled, fetch));
    }

    static InMobiAdRequestStatus noFill() { return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL); }
}
