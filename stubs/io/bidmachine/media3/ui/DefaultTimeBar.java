/*
 * Stand-in for BidMachine's copy of Media3's time bar (an ad SDK, not served): its scrubber grows
 * and shrinks with an animator.
 */
package io.bidmachine.media3.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public class DefaultTimeBar extends View
{
    public float scrubberScale = 1.0f;

    public DefaultTimeBar(Context context)
    {
        super(context);
    }

    public static void b(DefaultTimeBar bar, ValueAnimator animator)
    {
        bar.scrubberScale = (Float) animator.getAnimatedValue();
        bar.invalidate();
    }
}
