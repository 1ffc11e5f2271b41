/*
 * Receives ad-open and ad-loaded notifications, the latter carrying revenue, ad type and wrapper.
 */
package games.my.mrgs.internal.advertising;

import androidx.annotation.NonNull;

public interface MRGSAdvertisingProvider {
    void onAdOpen(@NonNull String adType);
    void onAdLoaded(double revenue, @NonNull String adType, @NonNull String adWrapper);
}
