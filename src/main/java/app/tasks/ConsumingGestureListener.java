/*
 * Gesture listener that reports every scroll as consumed by returning true, leaving all other
 * gestures to the default handling.
 */
package app.tasks;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ConsumingGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public final boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
}
