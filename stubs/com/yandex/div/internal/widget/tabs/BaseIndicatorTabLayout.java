/*
 * Stand-in for DivKit's tab strip (a renderer, not served): a scrolling row of tab views; I is the
 * interpolator of its scroll and indicator animations.
 */
package com.yandex.div.internal.widget.tabs;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import interpolators.TabInterpolator;

public class BaseIndicatorTabLayout extends HorizontalScrollView
{
    public static final TabInterpolator I = new TabInterpolator();

    public final LinearLayout strip;

    public BaseIndicatorTabLayout(Context context)
    {
        super(context);
        strip = new LinearLayout(context);
        addView(strip);
    }

    /** The tab last selected through k. */
    public app.rtl.TabEntry selectedTab;

    /** Selects [tab]; [scroll] asks for the strip to scroll to it. */
    public void k(app.rtl.TabEntry tab, boolean scroll)
    {
        selectedTab = tab;
    }

    /** The number of tabs. */
    public static int a(BaseIndicatorTabLayout layout)
    {
        return layout.strip.getChildCount();
    }
}
