/*
 * Tab click listener whose onClick only reads the static TabView.o into a local.
 */
package app.rtl;

import android.view.View;

import com.yandex.div.internal.widget.tabs.TabView;

public final class TabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int nextTabId = TabView.o;
    }
}
