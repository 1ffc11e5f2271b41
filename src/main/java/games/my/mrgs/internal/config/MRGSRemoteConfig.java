package games.my.mrgs.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Process-wide entry point to the remote config; the single implementation is RemoteConfigImpl.
 */
public abstract class MRGSRemoteConfig {
    public static final String ACTION = "config";
    public static final String TAG = "MRGSRemoteConfig";
    /**
     * Volatile with double-checked locking in getInstance so the instance is published to all
     * threads once built.
     */
    private static volatile MRGSRemoteConfig instance;

    @NonNull
    public static MRGSRemoteConfig getInstance() {
        MRGSRemoteConfig localInstance = instance;
        if (localInstance == null) {
            synchronized (MRGSRemoteConfig.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new RemoteConfigImpl();
                }
            }
        }
        return localInstance;
    }

    /**
     * Adds listener that will listen config updates.
     *
     * @param listener listens for the updates, ignored if null
     */
    public abstract void addOnUpdateConfigListener(@Nullable OnUpdateConfigListener listener);

    /**
     * Current {@link MRGSConfig}
     *
     * @return the current {@link MRGSConfig} or {@code null} if it is empty
     * @see MRGSConfig
     */
    @Nullable
    public abstract MRGSConfig getConfig();

    /**
     * Current {@link MRGSConfig}, loaded from local storage if it is not set yet.
     *
     * @return The latest {@link MRGSConfig} or {@code null} if it is empty.
     * @see MRGSConfig
     */
    @Nullable
    public abstract MRGSConfig getLatestConfig();

    /**
     * True only for a config already in memory; unlike getLatestConfig it does not read storage.
     */
    public abstract boolean hasConfig();

    public abstract boolean removeOnUpdateConfigListener(@NonNull OnUpdateConfigListener listener);

    /**
     * Updates Remote config from Server.
     */
    public abstract void updateConfig();

    public interface OnUpdateConfigListener {
        void onConfigUpdated(@NonNull MRGSConfig config);
    }
}
