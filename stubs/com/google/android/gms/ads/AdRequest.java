/* Stand-in for the Google Mobile Ads request (an ad service's SDK, not served): its extras and ad string. */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * The builder ignores the request agent and timeout and keeps only the extras and the ad string.
 */
public class AdRequest
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_APP_ID_MISSING = 8;
    public static final int ERROR_CODE_MEDIATION_NO_FILL = 9;
    public static final int ERROR_CODE_REQUEST_ID_MISMATCH = 10;
    public static final int ERROR_CODE_INVALID_AD_STRING = 11;

    public final Bundle extras;
    public final String adString;

    protected AdRequest(Builder builder)
    {
        extras = builder.extras;
        adString = builder.adString;
    }

    public static class Builder
    {
        final Bundle extras = new Bundle();
        String adString;

        public Builder setRequestAgent(String agent) { return this; }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle)
        {
            // Every adapter's extras go into one Bundle, whereas the SDK keeps them per adapter.
            extras.putAll(bundle);
            return this;
        }

        public Builder setAdString(String adString)
        {
            this.adString = adString;
            return this;
        }

        public Builder setHttpTimeoutMillis(int millis) { return this; }

        public AdRequest build() { return new AdRequest(this); }
    }
}
