/*
 * Static helpers that forward debug and error messages, each with a tag and format arguments, to
 * one shared logger tagged MraidLog.
 */
package app.tasks;

import app.iab.view.TaggedLogger;

import com.explorestack.iab.utils.Logger;

public abstract class AdLogger {

    public static final TaggedLogger log = new TaggedLogger("MraidLog");

    public static void debug(String tag, String message, Object... args) {
        log.write(Logger.LogLevel.debug, tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        log.write(Logger.LogLevel.error, tag, message, args);
    }
}
