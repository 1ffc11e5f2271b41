/*
 * Stand-in for Play Billing's immutable list (obfuscated name): zzk() is the empty one.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public class zzai extends AbstractList<Object>
{
    private static final zzai EMPTY = new zzai();

    public static zzai zzk()
    {
        return EMPTY;
    }

    @Override
    public Object get(int index)
    {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size()
    {
        return 0;
    }
}
