package com.velvovik.internal.integration

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Sets [view]'s height to the animated value; at [endHeight] the view wraps its content again. */
class HeightUpdateListener(private val view: View, private val endHeight: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // This cast holds only for an animator that produces ints.
        val height = animation.animatedValue as Int
        val params = view.layoutParams
        // At the last value the height goes back to WRAP_CONTENT, so later content changes still
        // resize the view. For example, an animation from 0 to 240 ends wrapping rather than fixed
        // at 240.
        params.height = if (height == endHeight) ViewGroup.LayoutParams.WRAP_CONTENT else height
        // Assigning the params back is what requests a new layout. Changing the field alone does
        // not.
        view.layoutParams = params
    }
}

/** One line of the integration check on screen. */
class IntegrationLineView(context: Context) : TextView(context) {
    /** Shows [line]'s text and detail in its status colour (IntegrationLine.c: 5/7 warning, 6/8 error). */
    fun show(line: IntegrationLine) {
        // The detail goes on a second line only when there is one.
        text = if (line.b.isEmpty()) line.a else line.a + "\n" + line.b
        setTextColor(
            when (line.c) {
                5, 7 -> Color.rgb(230, 150, 0)
                6, 8 -> Color.RED
                // 0, no status, is grey. Every other unlisted code is green.
                0 -> Color.GRAY
                else -> Color.rgb(0, 150, 70)
            }
        )
    }
}
