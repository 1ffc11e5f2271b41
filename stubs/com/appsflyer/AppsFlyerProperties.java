// Stand-in for the AppsFlyer SDK's settings store (see AppsFlyerLib): keys and values in memory.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {

    public static final String APP_USER_ID = "AppUserId";
    public static final String ONELINK_ID = "oneLinkSlug";
    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();

    private final Map<String, String> values = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }
}
