/*
 * A shrunk AppCompat internal, as the merged code calls it: a menu item
 */
package androidx.appcompat.view.menu;

public class m_2
{
}
