// Stand-in for the AppsFlyer SDK's deep link result (see com.appsflyer.AppsFlyerLib); the
// stand-in resolves no deep links, so none is ever made.
package com.appsflyer.deeplink;

public final class DeepLinkResult {
}
