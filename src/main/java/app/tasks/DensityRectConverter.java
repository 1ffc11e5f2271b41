/*
 * Converts pixel rectangles into density-independent units using the display density captured at
 * construction, keeping a pixel rectangle and its converted copy in step.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import app.iab.view.ViewUtils;

public final class DensityRectConverter {
    public final float density;

    public final Rect currentRect = new Rect();
    public final Rect defaultRect = new Rect();
    public final Rect maxSizeRect = new Rect();
    public final Rect resizeRect = new Rect();
    public final Rect closeRect = new Rect();
    public final Rect clipRect = new Rect();
    public final Rect tempRect = new Rect();
    public final Rect screenRect = new Rect();

    public DensityRectConverter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Divides each edge by density and adds 0.5 before the int cast, rounding to nearest for
     * non-negative values: at density 2.0, a left edge of 301 gives 151.
     */
    public final void toDensityRect(Rect rect, Rect ascRect) {
        float left = rect.left;
        Handler handler = ViewUtils.mainHandler;
        float scale = density;
        ascRect.set((int) (left / scale + 0.5f),
                (int) (rect.top / scale + 0.5f),
                (int) (rect.right / scale + 0.5f),
                (int) (rect.bottom / scale + 0.5f));
    }

    /**
     * Returns false and changes nothing when the rectangle already matches; otherwise x 10, y 20,
     * w 100, h 50 at density 2.0 store (10, 20, 110, 70) and (5, 10, 55, 35).
     */
    public final boolean updateRect(Rect rect, Rect ascRect, int x, int y, int w, int h) {
        if (rect.left == x && rect.top == y && x + w == rect.right && y + h == rect.bottom) return false;
        rect.set(x, y, x + w, y + h);
        toDensityRect(rect, ascRect);
        return true;
    }
}
