package games.my.mrgs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.MRGSApplicationImpl;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.Date;

/**
 * The application the SDK runs in: its MRGS credentials, package information, sessions and the
 * share sheet.
 */
public abstract class MRGSApplication {

    /**
     * volatile so that a thread on the unlocked path sees a fully built instance.
     */
    private static volatile MRGSApplication instance;

    @NonNull
    public static MRGSApplication getInstance() {
        // The volatile field is read once into a local, so the fast path does one volatile read.
        MRGSApplication localInstance = instance;
        if (localInstance == null) {
            synchronized (MRGSApplication.class) {
                // Read again under the lock so that two racing threads build only one instance.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MRGSApplicationImpl();
                }
            }
        }
        return localInstance;
    }

    /**
     * Opens the system share sheet with the given options.
     */
    public abstract void share(@NonNull Context context, @NonNull MRGSShareOptions shareOptions);

    /**
     * Opens the system share sheet; the callback gets the outcome on the UI thread.
     */
    public abstract void share(@NonNull Context context, @NonNull MRGSShareOptions shareOptions,
                               @Nullable BiConsumer<MRGSShareResult, MRGSError> callback);

    public abstract String getAppId();

    @NonNull
    public abstract String getAppSecret();

    @NonNull
    public abstract String getApplicationBundleName();

    @Nullable
    public abstract String getApplicationBuild();

    @Nullable
    public abstract String getApplicationVersion();

    @NonNull
    public abstract MRGSMap getDictionary();

    /**
     * @return install time in milliseconds, -1 when unknown
     */
    public abstract long getInstallTime();

    public abstract int getLauncherIconId(@NonNull Context context);

    @Nullable
    public abstract String getPackageName();

    /**
     * Marks the application as updated at the given date; the date goes out with every session.
     */
    public abstract void markAsUpdated(Date date);
}
