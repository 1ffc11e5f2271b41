/*
 * A shrunk Compose runtime internal, as the merged code calls it: an immutable map from thread ids to values
 */
package androidx.compose.runtime.internal;

import java.util.Arrays;

public final class b_2
{
    public final long[] keys;
    public final Object[] c;

    public b_2(long[] keys, Object[] values)
    {
        this.keys = keys;
        this.c = values;
    }

    /** The index of a thread's entry, or a negative number. */
    public int a(long threadId)
    {
        for (int i = 0; i < keys.length; i++) if (keys[i] == threadId) return i;
        return -1;
    }

    /** A copy with the thread's entry added. */
    public b_2 b(long threadId, Object value)
    {
        long[] k = Arrays.copyOf(keys, keys.length + 1);
        Object[] v = Arrays.copyOf(c, c.length + 1);
        k[keys.length] = threadId;
        v[c.length] = value;
        return new b_2(k, v);
    }
}
