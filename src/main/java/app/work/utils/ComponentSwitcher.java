package app.work.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Turns one of the app's own components, named by its class, on or off. */
public final class ComponentSwitcher {
    public static void setComponentEnabled(Context context, String className, boolean enabled) {
        // The component is looked up in the context's own package; DONT_KILL_APP keeps the app's
        // process running while its state changes.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, className),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
