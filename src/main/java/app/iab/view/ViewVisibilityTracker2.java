/*
 * Tracks whether a TrackedView is shown and starts or stops showRunnable to match. At construction
 * it registers itself on the view as a global-layout listener, and each layout pass re-checks
 * visibility through updateVisibility. Only changes act: hiding removes pending showRunnable
 * posts, and becoming visible posts it after 16 ms when duration is non-zero and elapsed is below
 * it.
 */
package app.iab.view;

import app.tasks.DispatchTask;
import app.tasks.TrackedView;
import app.tasks.VisibilityCallback;

public final class ViewVisibilityTracker2 {

    public final TrackedView view;
    public final PopupLayoutListener layoutListener;
    public final DispatchTask showRunnable;
    public final VisibilityCallback callback;


    public boolean visible = false;
    public float progress = 0f;
    public long elapsed = 0L;
    public long duration = 0L;

    public ViewVisibilityTracker2(TrackedView view, VisibilityCallback callback) {
        this.layoutListener = new PopupLayoutListener(this, 0);
        this.showRunnable = new DispatchTask(this, 5);

        this.view = view;
        this.callback = callback;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The first call compares against visible = false, so a view already shown counts as a
        // change. With duration still 0, nothing is posted yet.
        updateVisibility();
    }

    public final void updateVisibility() {
        final boolean shown = view.isShown();
        if (this.visible == shown) {
            return;
        }
        this.visible = shown;

        if (!visible) {
            this.view.removeCallbacks(showRunnable);
        } else {
            // Resume roughly one frame later while time remains
            if(duration != 0L && elapsed < duration && view.isShown() && duration != 0L) {
                this.view.postDelayed(showRunnable, 16L);
            }
        }
    }

}
