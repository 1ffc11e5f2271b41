/*
 * Supplies native-ad asset requirements: four static ServiceHolder constants, each built by
 * kotlin.a_2.b from a requirements getter reference, and factory methods that return Data or Image
 * asset descriptors with fixed arguments. Each factory call constructs a new object, so no
 * returned instance is shared between callers.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements;
import v4.ServiceHolder;

public abstract class NativeAdAssetRequirements {
    public static final ServiceHolder titleAssetProvider = kotlin.a_2.b(EventTrackerRequirementsKt::getEventTrackerRequirements);
    public static final ServiceHolder descriptionAssetProvider = kotlin.a_2.b(TextOnlyRequirementsKt::getTextOnlyRequirements);
    public static final ServiceHolder imageAssetProvider = kotlin.a_2.b(ImageAssetRequirementsKt::getImageAssetRequirements);
    public static final ServiceHolder ratingAssetProvider = kotlin.a_2.b(VideoAssetRequirementsKt::getVideoAssetRequirements);

    /**
     * The four arguments go to the Data constructor by position, and their meaning is set by that
     * constructor, so editing any factory means keeping this order.
     */
    public static NativeAdOrtbRequestRequirements.Requirements.Asset.Data titleAsset() {
        return new NativeAdOrtbRequestRequirements.Requirements.Asset.Data(8, true, 12, 100);
    }

    public static NativeAdOrtbRequestRequirements.Requirements.Asset.Data descriptionAsset() {
        return new NativeAdOrtbRequestRequirements.Requirements.Asset.Data(6, false, 2, 150);
    }

    /**
     * Image takes three arguments, where the Data factories pass four.
     */
    public static NativeAdOrtbRequestRequirements.Requirements.Asset.Image imageAsset() {
        return new NativeAdOrtbRequestRequirements.Requirements.Asset.Image(0, true, 1);
    }

    public static NativeAdOrtbRequestRequirements.Requirements.Asset.Data ratingAsset() {
        return new NativeAdOrtbRequestRequirements.Requirements.Asset.Data(7, false, 3, 5);
    }

    public static NativeAdOrtbRequestRequirements.Requirements.Asset.Data ctaAsset() {
        return new NativeAdOrtbRequestRequirements.Requirements.Asset.Data(5, false, 1, 25);
    }
}
