// Stand-in for the AppsFlyer SDK's invite links (see com.appsflyer.AppsFlyerLib).
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

public final class ShareInviteHelper {

    private ShareInviteHelper() {
    }

    /**
     * A link of the app's invite OneLink, attributed to the inviting install.
     */
    public static LinkGenerator generateInviteUrl(Context context) {
        LinkGenerator generator = new LinkGenerator(AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.ONELINK_ID));
        generator.setReferrerUID(AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        String customerId = AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID);
        if (customerId != null) {
            generator.setReferrerCustomerId(customerId);
        }
        return generator;
    }
}
