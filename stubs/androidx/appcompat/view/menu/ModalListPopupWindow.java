/*
 * A shrunk AppCompat internal, as the merged code reads it: a menu's list popup window (the real
 * ListPopupWindow) and whether it is modal, z.
 */
package androidx.appcompat.view.menu;

import android.content.Context;

import androidx.appcompat.widget.ListPopupWindow;

public class ModalListPopupWindow extends ListPopupWindow
{
    public boolean z;

    public ModalListPopupWindow(Context context)
    {
        super(context);
    }

    @Override
    public void setModal(boolean modal)
    {
        super.setModal(modal);
        z = modal;
    }
}
