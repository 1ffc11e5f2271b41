/*
 * Stand-in for DivKit (not served), named as the merged code names it: a list view that handles the back button
 */
package com.yandex.div.core.view2.backbutton;

import android.content.Context;

/**
 * Adds no back-key handling here, unlike DivKit's view.
 */
public class BackHandlingRecyclerView extends androidx.recyclerview.widget.RecyclerView
{
    public BackHandlingRecyclerView(Context context)
    {
        super(context);
    }
}
