package app.iab.view;

import android.os.Handler;
import android.os.Looper;

/**
 * View helpers of the IAB overlay: the main-thread handler (also named mainHandler).
 */
public final class ViewUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;
}
