// Stand-in for Huawei Mobile Services. This build carries no HMS Core client, so the services
// are reported missing and every HMS call of the stand-in fails.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    /** The code HMS gives when HMS Core is not installed. */
    public static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
