// Stand-in for Google Play Billing (see BillingClient); the stand-in makes no purchases, so no
// Purchase is ever created.
package com.android.billingclient.api;

public final class Purchase {

    private Purchase() {
    }
}
