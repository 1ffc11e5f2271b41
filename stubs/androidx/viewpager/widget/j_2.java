/*
 * A shrunk ViewPager internal, as the merged code calls it: a pager that moves to a page
 */
package androidx.viewpager.widget;

public interface j_2
{
    void setCurrentItem(int position);
}
