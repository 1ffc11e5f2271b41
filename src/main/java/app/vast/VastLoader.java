package app.vast;

import com.explorestack.iab.CacheControl;
import com.explorestack.iab.measurer.AdMeasurer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads a VAST ad: its measurer, its cache mode and how far it has got.
 */
public class VastLoader {
    public AdMeasurer adMeasurer;
    public CacheControl cacheControl;
    public final AtomicBoolean displayStarted = new AtomicBoolean();
    public final AtomicBoolean fullyLoaded = new AtomicBoolean();
}
