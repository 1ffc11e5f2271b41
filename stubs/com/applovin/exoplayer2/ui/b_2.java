/*
 * Stand-in for AppLovin's copy of ExoPlayer's time bar (an ad SDK, not served; shrunk name): its
 * scrubber grows and shrinks with an animator.
 */
package com.applovin.exoplayer2.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public class b_2 extends View
{
    public float scrubberScale = 1.0f;

    public b_2(Context context)
    {
        super(context);
    }

    public static void a(b_2 bar, ValueAnimator animator)
    {
        bar.scrubberScale = (Float) animator.getAnimatedValue();
        bar.invalidate();
    }

    /** The posted hide of the scrubber. */
    public static void b(b_2 bar)
    {
        bar.scrubberScale = 0f;
        bar.invalidate();
    }
}
