/*
 * A shrunk AppCompat internal, as the merged code calls it: the owner of a bottom sheet's window insets (its behavior and whether gesture insets apply)
 */
package androidx.appcompat.app;

public class P_2
{
    public Object c;
    public boolean b;
}
