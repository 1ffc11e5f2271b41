package app.iab.view;

import android.util.Log;

import com.explorestack.iab.utils.Logger;

/**
 * Writes formatted lines to the Android log under its own name, each prefixed with the caller's
 * tag.
 */
public final class TaggedLogger {
    public final String name;

    public TaggedLogger(String name) {
        this.name = name;
    }

    public void write(Logger.LogLevel level, String tag, String message, Object... args) {
        int priority = level == Logger.LogLevel.error ? Log.ERROR
                : level == Logger.LogLevel.warning ? Log.WARN
                : level == Logger.LogLevel.info ? Log.INFO : Log.DEBUG;
        Log.println(priority, name, "[" + tag + "] " + String.format(message, args));
    }
}
