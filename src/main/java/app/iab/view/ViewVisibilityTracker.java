package app.iab.view;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells its callback when a view comes on screen and when it leaves it. The view is checked after
 * frames are drawn, at most once per 100 ms.
 */
public final class ViewVisibilityTracker {
    public interface Callback {
        void onVisibilityChanged(View view, boolean visible);
    }

    public final View view;
    public final Callback callback;
    public boolean scheduled;
    public boolean visible;
    private final Rect rect = new Rect();

    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the callback, so a later pre-draw can schedule the next check even if
            // the callback throws.
            scheduled = false;
            // getGlobalVisibleRect is false when no part of the view is on screen.
            boolean shown = view.isShown() && view.getGlobalVisibleRect(rect);
            // Only changes are reported; visible starts false, so the first report is the view
            // coming on screen.
            if (shown != visible) {
                visible = shown;
                callback.onVisibilityChanged(view, shown);
            }
        }
    };

    public ViewVisibilityTracker(View view, Callback callback) {
        this.view = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewPreDrawListener(this, 0));
    }
}
