/*
 * Holds the offset between server time and the clock counting time since boot, plus a second
 * offset against the wall clock, both in memory and in shared preferences along with the computed
 * boot time. setServerTime records the offsets, getServerTime adds the cached offset to the time
 * since boot, and getInaccurateServerTime falls back to the wall-clock offset when no usable
 * offset is held. A stored offset is reused only while the saved boot time still matches.
 */
package games.my.mrgs.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.SystemClock;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSLog;

import java.util.Date;

/**
 * Class provide capability to determine current MRGS server time and compute it
 * based on last saved value even if device system time has been changed.
 */
public final class ServerTimeManager extends ContextWrapper {
    private static final String CACHED_DELTA_PREFS = "mrgs_server_time_delta";
    private static final String BOOT_TIME_KEY = "boot";
    private static final String REALTIME_DELTA_KEY = "realtime";
    private static final String BACKUP_DELTA_KEY = "wall";
    /**
     * Seconds the recomputed boot time may differ from the saved one before the cached offset is
     * treated as belonging to another boot.
     */
    private static final long BOOT_TIME_DETECTION_ALLOWANCE = 5/*s*/;

    private static ServerTimeManager INSTANCE;

    /**
     * NaN means no offset is known yet.
     */
    private volatile double serverTimeDelta = Double.NaN;
    private volatile double backupDelta = Double.NaN;

    private static long computeTime(double serverTimeDelta) {
        // Example: an offset of 999,800 and 260 s since boot give a server time of 1,000,060.
        return (long) (SystemClock.elapsedRealtime() / 1000.0 + serverTimeDelta);
    }

    private ServerTimeManager() {
        super(null);
    }

    private ServerTimeManager(Context context) {
        super(context);
    }

    private double getCachedDelta() {
        double cachedDelta = serverTimeDelta;

        if (Double.isNaN(cachedDelta)) {
            // Only one thread reads preferences; while nothing usable is stored the field stays
            // NaN and each later call reads them again.
            synchronized (this) {
                cachedDelta = serverTimeDelta;
                if (Double.isNaN(cachedDelta)) {
                    cachedDelta = loadCachedDeltas();
                    serverTimeDelta = cachedDelta;
                }
            }
        }

        return cachedDelta;
    }

    private long getCurrentBootTime() {
        // Wall clock minus time since boot, in seconds; it stays steady within one boot unless the
        // wall clock itself is changed.
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }

    public static synchronized ServerTimeManager getInstance(Context context) {
        ServerTimeManager instance = INSTANCE;

        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to a shorter-lived
            // context passed by the caller.
            instance = new ServerTimeManager(context.getApplicationContext());
            INSTANCE = instance;
        }

        return instance;
    }

    private double loadCachedDeltas() {
        SharedPreferences prefs = getSharedPreferences(CACHED_DELTA_PREFS,
                MODE_PRIVATE);

        if (prefs.contains(BOOT_TIME_KEY)) {
            // The wall-clock offset is restored even when the boot check below rejects the other
            // offset.
            backupDelta = prefs.getLong(BACKUP_DELTA_KEY, 0);

            long savedBootTime = prefs.getLong(BOOT_TIME_KEY, 0);
            long cachedDelta = prefs.getLong(REALTIME_DELTA_KEY, 0);
            long currentBootTime = getCurrentBootTime();
            long bootTimeDelta = Math.abs(savedBootTime - currentBootTime);

            // E.g. a saved boot time of 1,000 and a current one of 1,003 pass; after a reboot the
            // gap is far larger and NaN is returned.
            if (bootTimeDelta < BOOT_TIME_DETECTION_ALLOWANCE) {
                MRGSLog.d("Cached time delta: " + cachedDelta + ". Now is " + new Date(computeTime(cachedDelta) * 1000));
                return cachedDelta;
            }
        }

        return Double.NaN;
    }

    public int getInaccurateServerTime() {
        long time = getServerTime();

        if (time != 0) {
            return (int) time;
        }

        // Reached when getServerTime returns 0; if backupDelta is still NaN the int cast gives 0,
        // so the plain device time is returned.
        return MRGS.timeUnix() + (int) backupDelta;
    }

    public long getServerTime() {
        double cachedDelta = getCachedDelta();

        if (Double.isNaN(cachedDelta)) {
            return 0;
        }

        return computeTime(cachedDelta);
    }

    public synchronized void setServerTime(long serverTime) {
        // Example: server time 1,000,000 received at 200 s since boot gives an offset of 999,800.
        double optDelta = serverTime - SystemClock.elapsedRealtime() / 1000.0;
        double backupDelta = serverTime - System.currentTimeMillis() / 1000.0;
        double cachedDelta = serverTimeDelta;
        boolean shouldSave = Double.isNaN(cachedDelta);

        // Offsets are replaced only when none is held or the new one differs by more than a
        // second, so smaller differences are ignored.
        if (shouldSave || Math.abs(cachedDelta - optDelta) > 1) {
            serverTimeDelta = optDelta;
            this.backupDelta = backupDelta;

            // Preferences are written only when no offset was held in memory; later corrections
            // stay in memory only.
            if (shouldSave) {
                MRGSLog.d("Saving server time delta: " + (long) optDelta);
                getSharedPreferences(CACHED_DELTA_PREFS, MODE_PRIVATE)
                        .edit()
                        .putLong(BOOT_TIME_KEY, getCurrentBootTime())
                        .putLong(REALTIME_DELTA_KEY, (long) optDelta)
                        .putLong(BACKUP_DELTA_KEY, (long) backupDelta)
                        .apply();
            }
        }
    }
}
