/*
 * Stand-in for DivKit's slider view (a renderer, not served): its value range and tick marks.
 */
package com.yandex.div.core.view2.divs.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DivSliderView extends View
{
    public Drawable activeTickMarkDrawable;
    public Drawable inactiveTickMarkDrawable;
    public float minValue;
    public float maxValue = 100f;

    public DivSliderView(Context context)
    {
        super(context);
    }
}
