/*
 * A shrunk AppCompat internal, as the merged code calls it: a cascading menu popup: its handler, the shown
 * submenus (d_2) and its anchor q; b() tells whether one shows
 */
package androidx.appcompat.view.menu;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class e_2
{
    public final Handler h = new Handler(Looper.getMainLooper());
    public final List<Object> j = new ArrayList<>();
    public android.view.View q;

    public boolean b()
    {
        for (Object shown : j) {
            if (((d_2) shown).a.isShowing()) return true;
        }
        return false;
    }

    public void dismiss()
    {
        for (Object shown : j) {
            ((d_2) shown).a.dismiss();
        }
    }
}
