/*
 * One global-layout listener class serves three owner kinds chosen by num. It casts solver to the
 * matching type on every callback, so num and the object passed in must agree or a
 * ClassCastException follows. With num 0 it asks a ViewVisibilityTracker2 to re-check visibility.
 * For the two popup kinds it dismisses the popup when its anchor is null or not shown, and
 * otherwise calls show again.
 */
package app.iab.view;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.view.menu.C_2;
import androidx.appcompat.widget.ListPopupWindow;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int num;
    public final Object solver;

    public PopupLayoutListener(Object solver, int num) {
        this.num = num;
        this.solver = solver;
    }

    // 0: visibility tracker, 1: cascading menu popup, otherwise: standard menu popup
    @Override
    public final void onGlobalLayout() {
        if(num == 0) {
            final ViewVisibilityTracker2 tracker = ((ViewVisibilityTracker2)solver);
            tracker.updateVisibility();
            return;
        }
        if(num != 1) {
            final C_2 result = (C_2)solver;
            if (result.b() && !result.j.z) {
                final View anchor = result.o;
                if (anchor == null || !anchor.isShown()) {
                    result.dismiss();
                } else {
                    final ListPopupWindow popup = result.j;
                    popup.show();
                }
            }

            return;
        }

        final androidx.appcompat.view.menu.e_2 popupMenu = (androidx.appcompat.view.menu.e_2)solver;
        // Only the first entry of j is checked for z. While the anchor stays shown, show is called
        // on the a of every entry in list order.
        if (popupMenu.b() && popupMenu.j.size() > 0 && !((androidx.appcompat.view.menu.d_2)popupMenu.j.get(0)).a.z) {
            final View anchor = popupMenu.q;
            if (anchor == null || !anchor.isShown()) {
                popupMenu.dismiss();
            } else {
                for(int i = 0, count = popupMenu.j.size(); i < count; ++i) {
                    final androidx.appcompat.view.menu.d_2 menuInfo = (androidx.appcompat.view.menu.d_2) popupMenu.j.get(i);
                    menuInfo.a.show();
                }
            }
        }
    }
}
