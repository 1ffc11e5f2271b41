/*
 * A shrunk ViewPager, as the merged code calls it: the real ViewPager (a pager that moves to a page),
 * with the two steps of its end-of-scroll task open to it.
 */
package androidx.viewpager.widget;

import android.content.Context;

public class j_2 extends ViewPager
{
    public j_2(Context context)
    {
        super(context);
    }

    @Override
    public void setScrollState(int state)
    {
        super.setScrollState(state);
    }

    @Override
    public void populate()
    {
        super.populate();
    }
}
