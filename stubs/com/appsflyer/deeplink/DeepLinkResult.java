// Stand-in for the AppsFlyer SDK's deep link result (see com.appsflyer.AppsFlyerLib); the
// stand-in resolves no deep links, so it only carries what it is given.
package com.appsflyer.deeplink;

public final class DeepLinkResult {

    private final String deepLinkValue;

    public DeepLinkResult(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }
}
