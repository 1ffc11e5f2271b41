package app.rtl;

import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout;

/**
 * One tab of a tab layout, attached to its layout.
 */
public class TabEntry {
    /**
     * Lets the tab reach the layout it is attached to.
     */
    public BaseIndicatorTabLayout layout;
}
