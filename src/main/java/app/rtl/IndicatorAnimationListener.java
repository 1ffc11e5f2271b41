/*
 * One update listener type serves several animations, chosen by animationType. Type 0 scrolls a
 * tab strip horizontally to the animated value. Type 1 drives the indicator's v from 1 down to 0
 * and requests a redraw. Type 2 and any other value hand the animator to static update methods on
 * the target's class.
 */
package app.rtl;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.b0_2;

import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout;

import interpolators.TabInterpolator;

import io.bidmachine.media3.ui.DefaultTimeBar;

import java.util.WeakHashMap;

public final class IndicatorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int animationType;
    public final View target;

    public IndicatorAnimationListener(View view, int i) {
        this.animationType = i;
        this.target = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.animationType) {
            case 0:
                TabInterpolator interpolator = BaseIndicatorTabLayout.I;
                View target = ((BaseIndicatorTabLayout) this.target);
                // Needs an animator that produces Integer values; any other type throws
                // ClassCastException.
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                target.getClass();
                target.scrollTo(intValue, 0);
                return;
            case 1:
                com.yandex.div.internal.widget.tabs.a_2 indicator = (com.yandex.div.internal.widget.tabs.a_2) this.target;
                indicator.getClass();
                // Example: at fraction 0.25, v becomes 0.75.
                indicator.v = 1.0f - valueAnimator.getAnimatedFraction();
                WeakHashMap weakHashMap = b0_2.a;
                indicator.postInvalidateOnAnimation();
                return;
            case 2:
                // target must be of the class this branch casts to.
                com.applovin.exoplayer2.ui.b_2.a((com.applovin.exoplayer2.ui.b_2) this.target, valueAnimator);
                return;
            default:
                DefaultTimeBar.b((DefaultTimeBar) this.target, valueAnimator);
                return;
        }
    }
}
