package cache;

import android.util.Log;

/**
 * Debug log of the VAST media picking, one formatted line per call.
 */
public final class VastLog {
    public static void log(String tag, String format, Object[] args) {
        // A format that does not fit its args makes String.format throw.
        Log.d(tag, String.format(format, args));
    }
}
