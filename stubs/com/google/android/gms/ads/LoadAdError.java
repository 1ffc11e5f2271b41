/* Stand-in for the Google Mobile Ads load error (an ad service's SDK, not served). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
    /**
     * Carries no response info; the SDK's load error also holds one.
     */
    public LoadAdError(int code, String message) { super(code, message); }
}
