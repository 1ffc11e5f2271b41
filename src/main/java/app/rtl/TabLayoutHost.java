/*
 * Contract for a tab titles layout: its page-change listener, titles host and typeface provider.
 */
package app.rtl;

import androidx.viewpager.widget.ViewPager;

import typeface.TypefaceProvider;

public interface TabLayoutHost {
    ViewPager.OnPageChangeListener getCustomPageChangeListener();

    void setHost(TabTitlesHost host);

    void setTypefaceProvider(TypefaceProvider typefaceProvider);
}
