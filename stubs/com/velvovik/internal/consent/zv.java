/*
 * A shrunk Material bottom sheet behavior (the shrinker put it in this package), as the merged code reads it: insets, offsets, state s, its view A and its drag helper t; j sets the state
 */
package com.velvovik.internal.consent;

import java.lang.ref.WeakReference;

public class zv
{
    public int i, g_4, o, z, l, s;
    public boolean a;
    public WeakReference<android.view.View> A;
    public androidx.customview.widget.h_2 t;

    public void j(int state)
    {
        // Only records the state, while Material's behavior also moves the sheet to it.
        s = state;
    }

    /** The offset the gesture insets take. */
    public int a()
    {
        return g_4;
    }
}
