/*
 * A shrunk AppCompat internal, as the merged code calls it: a shown submenu and its menu
 */
package androidx.appcompat.view.menu;

public class d_2
{
    public k_2 b;
}
