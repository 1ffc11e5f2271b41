/*
 * A shrunk AppCompat internal, as the merged code calls it: a cascading menu popup: its handler and the shown submenus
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
}
