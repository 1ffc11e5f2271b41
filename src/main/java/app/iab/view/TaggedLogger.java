package app.iab.view;

import com.explorestack.iab.utils.Logger;

/**
 * Writes formatted lines to the Android log under its own name, each prefixed with the caller's
 * tag.
 */
public final class TaggedLogger extends Logger {
    public final String name;

    public TaggedLogger(String name) {
        this.name = name;
    }

    public void write(Logger.LogLevel level, String tag, String message, Object... args) {
        // message is formatted with args first, so ("Ad", "x=%d", 5) logs "[Ad] x=5".
        log(level, name, "[%s] %s", tag, String.format(message, args));
    }
}
