/*
 * A shrunk AppCompat internal, as the merged code calls it: a menu
 */
package androidx.appcompat.view.menu;

public class k_2
{
}
