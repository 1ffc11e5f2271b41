/*
 * Stand-in for DivKit (not served), named as the merged code names it: a tabs binding: its pager and its handler
 */
package com.yandex.div.core.view2.divs.tabs;

public class b_2
{
    public Pager c;
    public Handler i;
    /** b: the tab titles; d: the pager's container; e: its height measurer; k: whether a title tap moved the pager. */
    public com.yandex.div.internal.widget.tabs.TabTitlesLayoutView b;
    public com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout d;
    public app.rtl.ScrollMeasurer e;
    public boolean k;

    public interface Pager
    {
        void setCurrentItem(int position);

        int getCurrentItem();

        void requestLayout();
    }

    public static class Handler
    {
        public BindingContext b;
        public ActionBinder c;
    }

    public static class BindingContext
    {
        public DivView a;
        public Object b;
    }

    public interface DivView
    {
        Object getActionHandler();
    }

    public interface ActionBinder
    {
        void a(DivView view, Object resolver, com.yandex.div2.A_2 action, String reason, Object actionUid, Object handler);
    }
}
