/*
 * Stand-in for DivKit (not served), named as the merged code names it: a tab titles layout, its tab listener and its items
 */
package com.yandex.div.internal.widget.tabs;

import java.util.List;

public class TabTitlesLayoutView
{
    public Object K;
    public List<Object> L;
    /** b: the tabs (app.rtl.TabEntry each), in order; the selected one's position. */
    public List<Object> b = new java.util.ArrayList<>();
    public int selected = -1;

    public int getSelectedTabPosition()
    {
        return selected;
    }
}
