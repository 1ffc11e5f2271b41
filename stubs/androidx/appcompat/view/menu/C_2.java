/*
 * A shrunk AppCompat internal, as the merged code calls it: a standard menu popup, its window j and
 * its anchor o; b() tells whether it shows.
 */
package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.View;

public class C_2
{
    public final ModalListPopupWindow j;
    public View o;

    public C_2(Context context)
    {
        j = new ModalListPopupWindow(context);
    }

    public boolean b()
    {
        return j.isShowing();
    }

    public void dismiss()
    {
        j.dismiss();
    }
}
