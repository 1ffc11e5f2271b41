/*
 * Stand-in for DivKit's adaptive max lines helper (a renderer, not served; shrunk name): it watches
 * its text view a with the settings d before each frame until a() removes the watcher; e marks the
 * frame after a change of the limit.
 */
package com.yandex.div.core.widget;

import android.view.ViewTreeObserver;

import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView;

public class b_2
{
    public final DivLineHeightTextView a;
    public a_2 d;
    public boolean e;
    public ViewTreeObserver.OnPreDrawListener listener;

    public b_2(DivLineHeightTextView view)
    {
        a = view;
    }

    /** Stops watching the text view. */
    public void a()
    {
        if (listener != null)
        {
            a.getViewTreeObserver().removeOnPreDrawListener(listener);
            listener = null;
        }
    }
}
