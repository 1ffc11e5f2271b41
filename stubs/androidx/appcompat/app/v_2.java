/*
 * A shrunk AppCompat internal, as the merged code calls it: the listener that hides the action bar once its fade ends
 */
package androidx.appcompat.app;

public class v_2
{
    public final Object owner;
    public final int kind;

    public v_2(Object owner, int kind)
    {
        this.owner = owner;
        this.kind = kind;
    }
}
