package androidx.emoji2.text;

import com.android.billingclient.api.BillingResult;
import com.prilarex.payments.PaymentSystem;

/**
 * A deferred call (merged by the app's shrinker into this package). kind picks the call and the
 * types of target, first and second: 7 launches a purchase (PaymentSystem, SKU details JSON, old
 * purchase token), 6 fetches the owned purchases after a consume (PaymentSystem, BillingResult,
 * token).
 */
public final class i_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public i_2(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                PaymentSystem.invokeConsumeFetch((PaymentSystem) target, (BillingResult) first, (String) second);
                return;
            case 7:
                PaymentSystem.invokePurchase((PaymentSystem) target, (String) first, (String) second);
                return;
        }
    }
}
