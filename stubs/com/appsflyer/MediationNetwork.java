// Stand-in for the AppsFlyer SDK's mediation networks of ad revenue (see AppsFlyerLib).
package com.appsflyer;

public enum MediationNetwork {
    ADMOST, TRADPLUS, GOOGLE_ADMOB, APPODEAL, APPLOVIN_MAX, IRONSOURCE, UNITY, TOPON, FYBER,
    CHARTBOOST, TOPON_PTE, YANDEX, DIRECT_MONETIZATION_NETWORK, CUSTOM_MEDIATION
}
