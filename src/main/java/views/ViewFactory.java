package views;

import android.view.View;

/**
 * Creates a new view on each call.
 */
public interface ViewFactory {
    /**
     * Each call returns a fresh view with no parent, so it can be added once.
     */
    View createView();
}
