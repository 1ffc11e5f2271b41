package ads;

import org.jetbrains.annotations.Nullable;

public final class AdInfo {
    /**
     * Null until an advertising ID is set.
     */
    private @Nullable String advertisingId;

    /**
     * False until set.
     */
    private boolean limitAdTracking;

    // Getter and Setter for Advertising ID
    public final @Nullable String getAdvertisingId() {
        return advertisingId;
    }

    public final void setAdvertisingId(@Nullable String advertisingId) {
        this.advertisingId = advertisingId;
    }

    // Getter and Setter for Limit Ad Tracking
    public final boolean getLimitAdTracking() {
        return limitAdTracking;
    }

    public final void setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }
}
