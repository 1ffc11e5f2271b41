/*
 * AndroidX ViewDragHelper under the app's shrunk name, on the real one: its edge size o, v slides a
 * view to a place, s sets the drag state and h settles one step.
 */
package androidx.customview.widget;

import android.view.View;

public class h_2
{
    public final ViewDragHelper helper;
    public int o;

    public h_2(ViewDragHelper helper)
    {
        this.helper = helper;
        o = helper.getEdgeSize();
    }

    public boolean v(View child, int left, int top)
    {
        return helper.smoothSlideViewTo(child, left, top);
    }

    public void s(int state)
    {
        helper.setDragState(state);
    }

    public boolean h()
    {
        return helper.continueSettling(true);
    }
}
