/*
 * Wraps a single flag read from a nested config object, and is built only through from.
 */
package games.my.mrgs.internal.config;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class IronSourceAdapterConfig {
    private static final String J_LOAD_WHILE_SHOW = "loadWhileShow";
    private final boolean isLoadWhileShow;

    private IronSourceAdapterConfig(@NonNull final JSONObject json) {
        // Only the integer 1 turns the flag on. A missing key gives 0 and so false, and any other
        // number, such as 2, also gives false.
        this.isLoadWhileShow = json.optInt(J_LOAD_WHILE_SHOW) == 1;
    }

    @NonNull
    public static IronSourceAdapterConfig from(@NonNull final JSONObject json) {
        return new IronSourceAdapterConfig(json);
    }

    public boolean isLoadWhileShow() {
        return isLoadWhileShow;
    }

    @Override
    public String toString() {
        return "IronSourceAdapterConfig{" +
                "isLoadWhileShow=" + isLoadWhileShow +
                '}';
    }
}
