package app.vast;

import com.explorestack.iab.CacheControl;
import com.explorestack.iab.measurer.AdMeasurer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads a VAST ad: its measurer, its cache mode and how far it has got.
 */
public class VastLoader {
    /**
     * Null until set from outside; nothing here creates it.
     */
    public AdMeasurer adMeasurer;
    public CacheControl cacheControl;
    /**
     * Atomic, so each stage flag can be read and set from any thread.
     */
    public final AtomicBoolean displayStarted = new AtomicBoolean();
    public final AtomicBoolean fullyLoaded = new AtomicBoolean();
    /** The view the loaded ad is shown in, while it loads. */
    public Callback callback;

    /** The view d that shows the ad, its cache mode c and whether it shows the ad once loaded (b). */
    public static class Callback {
        public boolean b;
        public CacheControl c;
        public Object d;
    }
}
