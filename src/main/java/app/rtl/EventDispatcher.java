/*
 * Shared event object for several listener sets. It stores two ints and a payload. When a set
 * delivers a listener, it forwards the payload, both ints and that listener to a static method:
 * a() serves one interface, and invoke() picks among three targets by eventType. computeTabHeight
 * reuses the same fields in another way. There the payload is a PagerHeightMeasurer, windowIndex
 * is the exact width and mediaPeriodIndex is the fallback height measure spec.
 */
package app.rtl;

import model.EventStore;

import android.view.View;
import android.view.ViewGroup;

import collections.CompactMap;

import com.applovin.impl.gc;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;
import com.yandex.div2.g3_2;
import com.yandex.mobile.ads.impl.co0;
import com.yandex.mobile.ads.impl.tw;
import com.yandex.mobile.ads.impl.ub;

import java.util.List;

public final class EventDispatcher implements gc.a_2, ListenerSet.Event, co0.a_2, io.bidmachine.media3.common.util.ListenerSet.Event {
    public final int eventType;
    public final Object payload;
    public final int windowIndex;
    public final int mediaPeriodIndex;

    public EventDispatcher(int windowIndex, int mediaPeriodIndex, int eventType, Object payload) {
        this.eventType = eventType;
        this.payload = payload;
        this.windowIndex = windowIndex;
        this.mediaPeriodIndex = mediaPeriodIndex;
    }

    /**
     * eventType is not consulted here; every call goes to r0_2.j.
     */
    @Override
    public void a(Object obj) {
        int periodIndex = this.mediaPeriodIndex;
        r0_2.j((s0_2.a_2) this.payload, this.windowIndex, periodIndex, (s0_2) obj);
    }

    /**
     * Returns -1 when the tabs adapter has no items source. Otherwise it returns the tab's height
     * plus the pager's collapsible bottom padding, or plus 0 when there is no pager layout.
     */
    public int computeTabHeight(int i) {
        Integer num;
        com.yandex.div.core.view2.divs.tabs.b_2 divTabsAdapter = (com.yandex.div.core.view2.divs.tabs.b_2) ((PagerHeightMeasurer) this.payload).host.adapter;
        int tabHeight = -1;
        View view = null;
        if (divTabsAdapter.l != null) {
            ViewPagerFixedSizeLayout viewPagerFixedSizeLayout = divTabsAdapter.d;
            int paddingBottom = viewPagerFixedSizeLayout != null ? viewPagerFixedSizeLayout.getCollapsiblePaddingBottom() : 0;
            TabItemsSource tabItemsSource = divTabsAdapter.l;
            List itemsList = tabItemsSource.getItems();
            if (i >= 0) {
                itemsList.size();
            }
            // i must be a valid index into the items list, or get throws
            // IndexOutOfBoundsException.
            com.yandex.div.core.view2.divs.tabs.a_2 item = (com.yandex.div.core.view2.divs.tabs.a_2) itemsList.get(i);
            g3_2 height = item.a.a.c().getHeight();
            // A height computed from the item's declared height is used directly when available;
            // only otherwise is the tab's view measured.
            if (height instanceof EventStore) {
                num = com.yandex.div.core.view2.divs.f_2.Z(height, item.b, item.c, null);
            } else {
                num = null;
            }
            // Example: a computed height of 200 with 16 of collapsible padding returns 216.
            if (num != null) {
                tabHeight = num.intValue();
            } else {
                CompactMap holders = divTabsAdapter.g;
                // Content holders are cached per index in the adapter's map, so the view created
                // for a tab is reused on later calls.
                TabContentHolder holder = (TabContentHolder) holders.getOrDefault(i, null);
                if (holder == null) {
                    ViewGroup group = (ViewGroup) divTabsAdapter.a.e(divTabsAdapter.h);
                    holder = new TabContentHolder(divTabsAdapter, group, item, i);
                    holders.put(i, holder);
                    view = group;
                } else {
                    view = holder.rootView;
                }
                // forceLayout makes the following measure call run even when the specs match the
                // last pass, so a freshly bound view does not keep a cached height.
                holder.bind();
                view.forceLayout();
                int heightSpec = this.mediaPeriodIndex;
                // Only a match-parent height keeps the given height spec; anything else is measured unbounded
                if (com.yandex.div.core.view2.divs.f_2.Z(item.a.a.c().getHeight(), item.b, item.c, null) != -1) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                }
                // 1073741824 is View.MeasureSpec.EXACTLY, which pins the width to windowIndex.
                view.measure(View.MeasureSpec.makeMeasureSpec(this.windowIndex, 1073741824), heightSpec);
                tabHeight = view.getMeasuredHeight();
            }
            tabHeight += paddingBottom;
        }
        return tabHeight;
    }

    @Override
    public void invoke(Object obj) {
        // Values other than 2 and 3 all go to the media3 collector.
        switch (this.eventType) {
            case 2:
                int periodIndex = this.mediaPeriodIndex;
                DefaultAnalyticsCollector.K((AnalyticsListener.EventTime) this.payload, this.windowIndex, periodIndex, (AnalyticsListener) obj);
                return;
            case 3:
                int adPeriodIndex = this.mediaPeriodIndex;
                tw.a0((ub.a_2) this.payload, this.windowIndex, adPeriodIndex, (ub) obj);
                return;
            default:
                int playerPeriodIndex = this.mediaPeriodIndex;
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.m0((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.payload, this.windowIndex, playerPeriodIndex, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
        }
    }
}
