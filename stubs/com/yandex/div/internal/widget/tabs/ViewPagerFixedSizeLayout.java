/*
 * Stand-in for DivKit's pager container (not served), named as the merged code names it: a frame
 * whose height its measurer b gives (f: whether it may change while paging; g: a fixed height spec;
 * d: the visible rect it reuses).
 */
package com.yandex.div.internal.widget.tabs;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import app.rtl.ScrollMeasurer;

public class ViewPagerFixedSizeLayout extends FrameLayout
{
    public ScrollMeasurer b;
    public Rect d;
    public boolean f = true;
    public Integer g;

    public ViewPagerFixedSizeLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (b != null) {
            int height = b.measureHeight(widthMeasureSpec, g != null ? g : heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
