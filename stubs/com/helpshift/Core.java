/*
 * Stand-in for the Helpshift SDK's core (a support service, not rebuilt): install needs a module
 * registered by init first and all three keys, and logs them under "Helpshift". Nothing is sent.
 */
package com.helpshift;

import android.app.Application;
import android.util.Log;

import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

public class Core
{
    private static Support module;

    public static void init(Support module)
    {
        Core.module = module;
    }

    public static void install(Application application, String apiKey, String domain, String appId, InstallConfig config)
            throws InstallException
    {
        if (module == null)
            throw new InstallException("install called before init");
        if (isEmpty(apiKey) || isEmpty(domain) || isEmpty(appId))
            throw new InstallException("apiKey, domain and appId must all be given");
        Log.i("Helpshift", "install apiKey=" + apiKey + " domain=" + domain + " appId=" + appId);
    }

    private static boolean isEmpty(String value)
    {
        return value == null || value.isEmpty();
    }
}
