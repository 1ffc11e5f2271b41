/* Stand-in for the Google Ad Manager request (an ad service's SDK, not served). */
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import com.google.android.gms.ads.AdRequest;

/**
 * The builder adds nothing to AdRequest's, and the HTTP timeout is ignored.
 */
public class AdManagerAdRequest extends AdRequest
{
    private AdManagerAdRequest(Builder builder) { super(builder); }

    public static class Builder extends AdRequest.Builder
    {
        @Override
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle)
        {
            super.addNetworkExtrasBundle(adapter, bundle);
            return this;
        }

        @Override
        public Builder setHttpTimeoutMillis(int millis) { return this; }

        @Override
        public AdManagerAdRequest build() { return new AdManagerAdRequest(this); }
    }
}
