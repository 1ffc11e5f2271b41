/*
 * Stand-in for DivKit's tab title view (a renderer, not served): a text view; o is the id the next
 * tab gets.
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
        setId(++o);
    }
}
