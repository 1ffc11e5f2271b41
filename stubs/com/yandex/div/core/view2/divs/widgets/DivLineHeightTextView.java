/*
 * Stand-in for DivKit's text view (a renderer, not served): a plain text view.
 */
package com.yandex.div.core.view2.divs.widgets;

import android.content.Context;
import android.widget.TextView;

public class DivLineHeightTextView extends TextView
{
    public DivLineHeightTextView(Context context)
    {
        super(context);
    }
}
