/*
 * Stand-in for Explorestack IAB's overlay element style (an ad SDK, not served): which kind of
 * element (s), whether it shows (y), its size (u, i, in dp), place (gravities t and k, margin), opacity
 * (l), colours and text (e); d lays another style's set values over this one.
 */
package com.explorestack.iab.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IabElementStyle
{
    public String style;
    public Boolean visible;
    public Integer widthDp;
    public Integer heightDp;
    public Integer horizontalGravity;
    public Integer verticalGravity;
    public Integer marginDp;
    public Float opacity;
    public Integer fillColor;
    public Integer textColor;
    public String content;
    public Boolean fill;

    public IabElementStyle d(IabElementStyle over)
    {
        IabElementStyle merged = new IabElementStyle();
        for (IabElementStyle from : new IabElementStyle[]{this, over}) {
            if (from == null) continue;
            if (from.style != null) merged.style = from.style;
            if (from.visible != null) merged.visible = from.visible;
            if (from.widthDp != null) merged.widthDp = from.widthDp;
            if (from.heightDp != null) merged.heightDp = from.heightDp;
            if (from.horizontalGravity != null) merged.horizontalGravity = from.horizontalGravity;
            if (from.verticalGravity != null) merged.verticalGravity = from.verticalGravity;
            if (from.marginDp != null) merged.marginDp = from.marginDp;
            if (from.opacity != null) merged.opacity = from.opacity;
            if (from.fillColor != null) merged.fillColor = from.fillColor;
            if (from.textColor != null) merged.textColor = from.textColor;
            if (from.content != null) merged.content = from.content;
            if (from.fill != null) merged.fill = from.fill;
        }
        return merged;
    }

    public boolean y()
    {
        return visible == null || visible;
    }

    public int u(Context context)
    {
        return px(context, widthDp);
    }

    public int i(Context context)
    {
        return px(context, heightDp);
    }

    public int t()
    {
        return horizontalGravity != null ? horizontalGravity : Gravity.START;
    }

    public int k()
    {
        return verticalGravity != null ? verticalGravity : Gravity.TOP;
    }

    /** Places the element in a RelativeLayout by its gravities. */
    public void c(RelativeLayout.LayoutParams params)
    {
        int h = t();
        int v = k();
        params.addRule(h == Gravity.CENTER_HORIZONTAL ? RelativeLayout.CENTER_HORIZONTAL
                : h == Gravity.END || h == Gravity.RIGHT ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START);
        params.addRule(v == Gravity.CENTER_VERTICAL ? RelativeLayout.CENTER_VERTICAL
                : v == Gravity.BOTTOM ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
    }

    public void a(Context context, ViewGroup.MarginLayoutParams params)
    {
        int margin = marginDp != null ? Math.round(marginDp * context.getResources().getDisplayMetrics().density) : 0;
        params.setMargins(margin, margin, margin, margin);
    }

    public String s()
    {
        return style;
    }

    public float l()
    {
        return opacity != null ? opacity : 1f;
    }

    /** Colours the element's view. */
    public void b(Context context, View view)
    {
        if (fillColor != null) view.setBackgroundColor(fillColor);
        if (textColor != null && view instanceof TextView) ((TextView) view).setTextColor(textColor);
    }

    public String e()
    {
        return content;
    }

    public void K(boolean fill)
    {
        this.fill = fill;
    }

    private static int px(Context context, Integer dp)
    {
        if (dp == null) return ViewGroup.LayoutParams.WRAP_CONTENT;
        if (dp < 0) return ViewGroup.LayoutParams.MATCH_PARENT;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
