/*
 * Measures pager height for given specs, and says when scrolling needs a remeasure.
 */
package app.rtl;

public interface ScrollMeasurer {
    int measureHeight(int widthMeasureSpec, int heightMeasureSpec);

    boolean shouldRemeasure(float positionOffset, int position);
}
