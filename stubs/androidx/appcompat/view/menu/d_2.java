/*
 * A shrunk AppCompat internal, as the merged code calls it: a shown submenu, its window a and its menu b
 */
package androidx.appcompat.view.menu;

public class d_2
{
    public ModalListPopupWindow a;
    public k_2 b;
}
