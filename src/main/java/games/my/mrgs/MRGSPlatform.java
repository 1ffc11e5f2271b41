/*
 * Lists the supported store platforms, each with a display name and a billing name, and resolves
 * either form back to its constant.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;

/**
 * Platform
 */
public enum MRGSPlatform {

    AMAZON("Amazon", "amazon"),
    ANDROID("Android", "google"),
    HUAWEI("Huawei", "huawei"),
    SAMSUNG("Samsung", "samsung"),
    FACEBOOK_CLOUD("FacebookCloud", "facebook-cloud"),
    RSTORE("RStore", "rstore"),
    ONESTORE("Onestore", "onestore");

    @NonNull
    public final String platformName;

    @NonNull
    public final String billingName;

    MRGSPlatform(@NonNull String platformName, @NonNull String billingName) {
        this.platformName = platformName;
        this.billingName = billingName;
    }

    @NonNull
    public static MRGSPlatform from(@NonNull String name) throws IllegalArgumentException {
        // Matching is exact and case-sensitive on either name: "google" and "Android" both give
        // ANDROID, while "android" throws.
        for (MRGSPlatform platform : values()) {
            if (platform.platformName.equals(name) || platform.billingName.equals(name)) {
                return platform;
            }
        }
        // Throwing here instead of returning null keeps the @NonNull return contract.
        throw new IllegalArgumentException("Unknown platform/billing name: " + name);
    }

}
