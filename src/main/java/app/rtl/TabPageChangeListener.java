/*
 * Keeps a tabs pager's height and its title strip in step with ViewPager paging. While the pager
 * scrolls, onPageScrolled feeds the position and offset to the adapter's PagerHeightMeasurer, and
 * asks for a new layout when a remeasure changes the visible height. When scrolling settles,
 * onPageScrollStateChanged snaps the measurer to the current page and selects the matching title.
 * scrollState is written only by onPageScrollStateChanged and decides which of the three callbacks
 * acts.
 */
package app.rtl;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout;
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView;
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final com.yandex.div.core.view2.divs.tabs.b_2 tabLayout;
    /**
     * Last scroll state; 0 is ViewPager.SCROLL_STATE_IDLE, which is also the starting value.
     */
    public int scrollState;

    public TabPageChangeListener(com.yandex.div.core.view2.divs.tabs.b_2 tabLayout) {
        this.tabLayout = tabLayout;
        this.scrollState = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (state == 0) {
            com.yandex.div.core.view2.divs.tabs.b_2 tabsAdapter = this.tabLayout;
            // Idle: the measurer is set to the settled page with offset 0, then the pager layout
            // is asked to relayout.
            int currentItem = tabsAdapter.c.getCurrentItem();

            ScrollMeasurer scrollMeasurer = tabsAdapter.e;
            if (scrollMeasurer != null) {
                View view = tabsAdapter.d;
                if (view != null) {
                    PagerHeightMeasurer measurer = (PagerHeightMeasurer) scrollMeasurer;
                    measurer.position = currentItem;
                    measurer.positionOffset = 0.0f;
                    view.requestLayout();
                }
            }
            // When k is set, it skips this title sync and the title step in onPageScrolled; k is
            // cleared at the end of every idle transition.
            if (!tabsAdapter.k) {
                TabTitlesLayoutView tabTitlesLayoutView = (TabTitlesLayoutView) tabsAdapter.b;
                if (tabTitlesLayoutView.getSelectedTabPosition() != currentItem) {
                    // The tab at the pager's index is looked up in the titles view, and a missing
                    // entry skips the sync.
                    TabEntry tab = (TabEntry) tabTitlesLayoutView.b.get(currentItem);
                    if (tab != null) {
                        BaseIndicatorTabLayout parentLayout = tab.layout;
                        if (parentLayout == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        parentLayout.k(tab, true);
                    }
                }
            }
            tabsAdapter.k = false;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int state = this.scrollState;

        com.yandex.div.core.view2.divs.tabs.b_2 tabsAdapter = this.tabLayout;

        // Any break here skips the relayout request but still reaches the k check below.
        measuredSuccess:
        {
            if (state != 0) {
                ViewPagerFixedSizeLayout pagerLayout = tabsAdapter.d;
                if (pagerLayout != null) {
                    ScrollMeasurer scrollMeasurer = tabsAdapter.e;
                    if (scrollMeasurer != null) {
                        PagerHeightMeasurer measurer = (PagerHeightMeasurer) scrollMeasurer;
                        measurer.position = position;
                        measurer.positionOffset = positionOffset;
                        // Without f set on the pager layout, the position and offset are recorded
                        // but no relayout follows.
                        if (!pagerLayout.f) {
                            break measuredSuccess;
                        }
                        ScrollMeasurer pagerMeasurer = pagerLayout.b;
                        if (pagerMeasurer == null || !pagerMeasurer.shouldRemeasure(positionOffset, position)) {
                            break measuredSuccess;
                        }
                        Rect rect = pagerLayout.d;
                        // Created once and kept on the layout, so later scroll frames reuse the
                        // same Rect.
                        if (rect == null) {
                            rect = new Rect();
                            pagerLayout.d = rect;
                        }
                        pagerLayout.getLocalVisibleRect(rect);
                        // A partly visible pager only relayouts when the new height lands inside the visible area
                        if (rect.height() != pagerLayout.getHeight()) {
                            int measureSpec = View.MeasureSpec.makeMeasureSpec(pagerLayout.getWidth(), View.MeasureSpec.EXACTLY);
                            // With no stored height spec, the height is measured as unspecified.
                            Integer heightSpec = pagerLayout.g;
                            int measureHeight = pagerMeasurer.measureHeight(measureSpec, heightSpec != null ? heightSpec.intValue() : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            // Example: with a visible rect of top 0 and bottom 300 and a current
                            // height of 500, a measured 350 lies below the bottom and is skipped,
                            // while 250 triggers a relayout.
                            if (measureHeight == pagerLayout.getHeight() || measureHeight > rect.bottom || rect.top > measureHeight) {
                                break measuredSuccess;
                            }
                        }
                        View view = tabsAdapter.d;
                        // During a layout pass, a MainThreadTask is posted to the view instead of
                        // calling requestLayout directly.
                        if (view.isInLayout()) {
                            view.post(new MainThreadTask(view, 0));
                        } else {
                            view.requestLayout();
                        }
                    }
                }
            }
        }

        if (tabsAdapter.k) {
            return;
        }
        tabsAdapter.b.getClass();
    }

    @Override
    public final void onPageSelected(int position) {
        com.yandex.div.core.view2.divs.tabs.b_2 tabsAdapter = this.tabLayout;

        // Without a measurer, only the ViewPager itself is relaid out.
        if (tabsAdapter.e == null) {
            tabsAdapter.c.requestLayout();
            return;
        }
        // While the pager scrolls, onPageScrolled already drives the measurer, so a selection only
        // updates it when idle.
        if (this.scrollState != 0 || tabsAdapter.e == null) {
            return;
        }
        View view = tabsAdapter.d;
        if (view == null) {
            return;
        }
        PagerHeightMeasurer measurer = (PagerHeightMeasurer) tabsAdapter.e;
        measurer.position = position;
        measurer.positionOffset = 0.0f;
        view.requestLayout();
    }
}
