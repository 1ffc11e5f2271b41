/*
 * Stand-in for the Vivox voice SDK's Java helpers (a voice service with its own native library,
 * neither here): init logs under "Vivox" the context the SDK is given.
 */
package com.vivox.sdk;

import android.content.Context;
import android.util.Log;

public class JniHelpers
{
    public static void init(Context context)
    {
        Log.i("Vivox", "init context=" + context.getClass().getName());
    }
}
