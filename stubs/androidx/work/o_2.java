/*
 * WorkManager's logger under the app's shrunk name: hands on to androidx.work.Logger.
 */
package androidx.work;

public class o_2
{
    private static final o_2 INSTANCE = new o_2();

    /** The lowest level logged: WorkManager's default, info. */
    public int a = android.util.Log.INFO;

    public static o_2 d()
    {
        return INSTANCE;
    }

    /** Logs at debug level. */
    public void a(String tag, String message)
    {
        Logger.get().debug(tag, message);
    }

    /** Logs an error. */
    public void b(String tag, String message)
    {
        Logger.get().error(tag, message);
    }

    public void c(String tag, String message, Throwable error)
    {
        Logger.get().error(tag, message, error);
    }
}
