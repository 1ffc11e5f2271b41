/*
 * Returns the AppsFlyer UID, or null when the AppsFlyer library class is not present at runtime.
 */
package games.my.mrgs.internal.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;

import games.my.mrgs.internal.MRGSReflection;

public class AppsFlyerUtils {

    private final static String APPSFLYER_CLASS_NAME = "com.appsflyer.AppsFlyerLib";

    @Nullable
    public static String getAppsFlyerId(Context context) {
        String result = null;
        // The class is looked up by name first, so AppsFlyerLib is touched only when its class
        // exists.
        if (MRGSReflection.isClassExists(APPSFLYER_CLASS_NAME)) {
            result = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        }
        return result;
    }

}
