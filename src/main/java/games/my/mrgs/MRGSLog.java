/*
 * Static facade that forwards each logging call unchanged to the MRGSLogImpl singleton, fetching
 * it with getInstance on every call so callers never hold a logger reference.
 */
package games.my.mrgs;

import games.my.mrgs.internal.MRGSLogImpl;

public final class MRGSLog {

    public static void error(Throwable throwable) {
        MRGSLogImpl.getInstance().error(throwable);
    }

    /**
     * Tag constant exposed to callers; none of the methods here pass it to MRGSLogImpl.
     */
    public static final String LOG_TAG = "MRGService";

    private MRGSLog() {
        //hide util class constructor
    }

    public static void function() {
        MRGSLogImpl.getInstance().function();
    }

    /**
     * The force flag is passed through as is; its effect is decided inside MRGSLogImpl.
     */
    public static void function(boolean force) {
        MRGSLogImpl.getInstance().function(force);
    }

    public static void v(String message) {
        MRGSLogImpl.getInstance().v(message);
    }

    public static void vp(String message) {
        MRGSLogImpl.getInstance().vp(message);
    }

    public static void d(String message) {
        MRGSLogImpl.getInstance().d(message);
    }

    public static void warning(String message) {
        MRGSLogImpl.getInstance().warning(message);
    }

    public static void error(String message) {
        MRGSLogImpl.getInstance().error(message);
    }

    public static void error(String message, Throwable throwable) {
        MRGSLogImpl.getInstance().error(message, throwable);
    }

    public static void printStackTrace(String message) {
        MRGSLogImpl.getInstance().printStackTrace(message);
    }

}
