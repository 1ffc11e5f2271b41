/*
 * Returns the application context kept earlier. Passing null stores nothing, so this throws
 * IllegalStateException until some caller has supplied a context.
 */
package com.moloco.sdk.service_locator;

import android.content.Context;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider;

/** The application context. */
public final class ServiceHolderG {
    public static Context context() {
        return ApplicationContextProvider.applicationContext(null);
    }

    private ServiceHolderG() {}
}
