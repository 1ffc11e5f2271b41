/*
 * Holds two display settings from the showcase section: whether to hide the header, and an image
 * URL.
 */
package games.my.mrgs.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class ShowcaseConfig {
    private static final String J_HIDE_HEADER = "hideHeader";
    private static final String J_IMAGE_URL = "imageUrl";

    private final boolean hideHeader;
    private final String imgUrl;

    private ShowcaseConfig(@NonNull final JSONObject json) {
        // Only 1 hides the header; a missing key or any other value keeps it shown.
        this.hideHeader = json.optInt(J_HIDE_HEADER, 0) == 1;
        // optString gives the empty string for a missing key, so getImgUrl returns that empty
        // string rather than null when no URL is configured.
        this.imgUrl = json.optString(J_IMAGE_URL);
    }

    @NonNull
    public static ShowcaseConfig from(@NonNull final JSONObject json) {
        return new ShowcaseConfig(json);
    }

    @Nullable
    public String getImgUrl() {
        return imgUrl;
    }

    public boolean shouldHideHeader() {
        return hideHeader;
    }

    @Override
    @NonNull
    public String toString() {
        return "ShowcaseConfig{" +
                "hideHeader=" + hideHeader +
                " imgUrl=" + imgUrl +
                '}';
    }
}
