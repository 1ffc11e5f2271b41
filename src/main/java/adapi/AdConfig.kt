package adapi

import android.app.Activity

/** What a SCAR (Unity Ads' Google bidding) ad loads: its ad unit and the won bid's ad string. */
class AdConfig(@JvmField val adUnitId: String, @JvmField val adString: String)

/** Told when a SCAR ad loaded. */
interface AdLoadListener {
    /**
     * Called when the requested ad has loaded and can be shown.
     */
    fun onAdLoaded()
}

/** A loaded SCAR fullscreen ad. */
interface FullScreenAd {
    fun show(activity: Activity)
}
