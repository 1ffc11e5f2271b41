/*
 * Item count source backed by a BaseIndicatorTabLayout, delegating to that class's static a
 * method.
 */
package app.rtl;

import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout;

public final class TabScrollProvider implements ItemCountProvider, JsBridgeHandler {
    public final BaseIndicatorTabLayout layout;

    public TabScrollProvider(BaseIndicatorTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getItemCount() {
        return BaseIndicatorTabLayout.a(this.layout);
    }
}
