/*
 * Stand-in for DivKit's tab title view (a renderer, not served): a text view; o is a static its tab
 * code reads.
 */
package com.yandex.div.internal.widget.tabs;

import android.content.Context;
import android.widget.TextView;

public class TabView extends TextView
{
    public static int o;

    public TabView(Context context)
    {
        super(context);
    }
}
