package app.iab.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the IAB overlay: the main-thread handler (also named mainHandler), and taking a view
 * out of its parent.
 */
public final class ViewUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Same object as handler, so a callback posted through either can be removed through either.
     */
    public static final Handler mainHandler = handler;

    public static void removeFromParent(View view) {
        // A view with no parent, or with a parent that is not a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
