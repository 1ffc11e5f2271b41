/*
 * AndroidX ViewPager under the app's shrunk name, on the real one, with the two steps of its
 * end-of-scroll task open to it.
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
