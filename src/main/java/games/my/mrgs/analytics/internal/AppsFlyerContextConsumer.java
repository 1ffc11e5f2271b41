/*
 * Wraps a purchase-tracking call as a Consumer that casts its argument to Context and tracks the
 * stored key on the stored AppsFlyerImpl.
 */
package games.my.mrgs.analytics.internal;

import android.content.Context;

import games.my.mrgs.utils.optional.Consumer;

public final class AppsFlyerContextConsumer implements Consumer {
    public final AppsFlyerImpl appsFlyer;
    public final String key;

    public AppsFlyerContextConsumer(AppsFlyerImpl appsFlyer, String key) {
        this.appsFlyer = appsFlyer;
        this.key = key;
    }

    @Override 
    public final void accept(Object obj) {
        String key = this.key;
        // Any argument that is not a Context throws ClassCastException here.
        Context context = (Context) obj;
        AppsFlyerImpl.trackPurchaseWithContext(this.appsFlyer, key, context);
    }
}
