package bidding

import com.google.android.gms.ads.AdRequest

/** Builds a SCAR ad's Google request from the won bid's ad string. */
fun interface BidRequestFactory {
    /**
     * Called with the won bid's ad string; returns the request to load with.
     */
    fun buildRequest(adString: String): AdRequest
}
