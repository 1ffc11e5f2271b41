/*
 * A shrunk Compose runtime internal, as the merged code calls it: the empty thread map
 */
package androidx.compose.runtime.internal;

public final class c_2
{
    public static final b_2 a = new b_2(new long[0], new Object[0]);
}
