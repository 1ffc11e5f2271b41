/*
 * A shrunk AppCompat internal, as the merged code calls it: the parts of the delegate that end an action mode (its mode, bar, animator, callback and sub-decor)
 */
package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import androidx.appcompat.view.ActionMode;

public class F_2
{
    public Object y;
    public Window n;
    public Runnable z;
    public View x;
    public androidx.core.view.k0_2 A;
    public Object p;
    public ActionMode w;
    public ViewGroup C;

    /** Brings the decor's state in line after the mode ended. */
    public void H() {}
}
