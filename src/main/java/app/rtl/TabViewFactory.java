/*
 * Creates a new TabView on each createView call, using the context given at construction.
 */
package app.rtl;

import android.content.Context;
import android.view.View;

import com.yandex.div.internal.widget.tabs.TabView;

import views.ViewFactory;

public final class TabViewFactory implements ViewFactory {
    public final Context context;

    public TabViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new TabView(this.context);
    }
}
