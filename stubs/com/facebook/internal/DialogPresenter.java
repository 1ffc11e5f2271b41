/*
 * Stand-in for the Facebook SDK's dialog presenter (its callers use members facebook-core lacks):
 * hands a dialog's activity result to the callback manager.
 */
package com.facebook.internal;

import android.content.Intent;
import android.util.Pair;

import com.facebook.CallbackManager;

import kotlin.jvm.internal.Ref;

public class DialogPresenter
{
    /** result is (resultCode, data); launcher holds the launcher to release once answered. */
    public static void a(CallbackManager callbackManager, int requestCode, Ref.ObjectRef<?> launcher, Pair<?, ?> result)
    {
        callbackManager.onActivityResult(requestCode, (Integer) result.first, (Intent) result.second);
        launcher.element = null;
    }
}
