/*
 * Mutable settings for an MRAID ad view: a placement type fixed at construction, plus flags,
 * content URL, scale limits, listener, measurer, cache mode and styles for the loading and close
 * controls.
 */
package app.tasks;

import com.explorestack.iab.CacheControl;
import com.explorestack.iab.measurer.MraidAdMeasurer;
import com.explorestack.iab.mraid.MraidPlacementType;
import com.explorestack.iab.utils.IabElementStyle;

public final class MraidAdConfig {

    public final MraidPlacementType placementType;
    public boolean startExpanded;
    public boolean useCustomClose;
    public boolean viewable;
    public String contentUrl;

    /**
     * Unless a caller changes them, the scale range defaults to 0 to 3 and caching to full load.
     */
    public float maxScale = 3;
    public float minScale = 0;

    public float currentScale = 0;


    public String baseUrl;

    public MraidViewListener listener;
    public MraidAdMeasurer adMeasurer;

    public CacheControl cacheControl = CacheControl.FullLoad;

    public IabElementStyle loadingStyle;
    public IabElementStyle defaultCloseStyle;
    public IabElementStyle closeStyle;
    public IabElementStyle resizeCloseStyle;

    public MraidAdConfig(MraidPlacementType placementType) {
        this.placementType = placementType;
        // The base URL starts as a fixed local address until a caller overrides it.
        this.baseUrl = "https://localhost";
    }
}
