/*
 * Moves a tab indicator's left and right edges, fields l and m, from their start to their end
 * values as the animation runs, and redraws the tab layout on each update.
 */
package app.rtl;

import android.animation.ValueAnimator;

import androidx.core.view.b0_2;

import java.util.WeakHashMap;

public final class IndicatorAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final com.yandex.div.internal.widget.tabs.a_2 tabLayout;
    public final int startLeft;
    public final int endLeft;
    public final int startRight;
    public final int endRight;

    public IndicatorAnimationUpdater(com.yandex.div.internal.widget.tabs.a_2 tabLayout, int startLeft, int endLeft, int startRight, int endRight) {
        this.tabLayout = tabLayout;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startRight = startRight;
        this.endRight = endRight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        com.yandex.div.internal.widget.tabs.a_2 tabLayout = this.tabLayout;
        tabLayout.getClass();

        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Each edge is its start plus the rounded share of its distance. startLeft 0 and endLeft
        // 100 at fraction 0.25 give 25; startRight 40 and endRight 140 give 65.
        int startLeft = Math.round((this.endLeft - this.startLeft) * animatedFraction) + this.startLeft;
        int startRight = Math.round(animatedFraction * (this.endRight - this.startRight)) + this.startRight;
        if (startLeft != tabLayout.l || startRight != tabLayout.m) {
            tabLayout.l = startLeft;
            tabLayout.m = startRight;
            WeakHashMap weakHashMap = b0_2.a;
            tabLayout.postInvalidateOnAnimation();
        }
        WeakHashMap weakHashMap2 = b0_2.a;
        // This redraw is posted on every update, whether or not the edges moved.
        tabLayout.postInvalidateOnAnimation();
    }
}
