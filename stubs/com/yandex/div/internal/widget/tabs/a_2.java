/*
 * Stand-in for DivKit's tab indicator strip (a renderer, not served; shrunk name): l and m are the
 * indicator's left and right edges, f the selected position with offset g, w the position being
 * animated to, v the fade of the previous indicator.
 */
package com.yandex.div.internal.widget.tabs;

import android.content.Context;
import android.view.View;

public class a_2 extends View
{
    public int l;
    public int m;
    public int f;
    public int w;
    public float g;
    public float v = 1.0f;

    public a_2(Context context)
    {
        super(context);
    }
}
