package androidx.emoji2.text;

import com.android.billingclient.api.BillingResult;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.prilarex.payments.PaymentSystem;
import com.velvovik.adapters.mintegral.MintegralBannerBid;
import com.velvovik.adapters.yandex.YandexBidder;
import com.velvovik.internal.bidding.BidRequestBuilder;

/**
 * A deferred call (merged by the app's shrinker into this package). kind picks the call and the
 * types of target, first and second: 7 launches a purchase (PaymentSystem, SKU details JSON, old
 * purchase token), 6 fetches the owned purchases after a consume (PaymentSystem, BillingResult,
 * token), 9 hands a Mintegral bid's answer to its unit (MintegralBannerBid, the bid or null, the
 * error), 10 a Yandex bidder token to its unit (YandexBidder, BidRequestBuilder, the token).
 */
public final class i_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * target, first and second must have the types kind expects; a mismatch throws
     * ClassCastException only when run.
     */
    public i_2(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Only kinds 6, 7, 9 and 10 do anything; any other kind returns without a call.
        switch (kind) {
            case 6:
                PaymentSystem.invokeConsumeFetch((PaymentSystem) target, (BillingResult) first, (String) second);
                return;
            case 7:
                PaymentSystem.invokePurchase((PaymentSystem) target, (String) first, (String) second);
                return;
            // first is null when the bid failed; second then carries the error.
            case 9:
                ((MintegralBannerBid) target).onBidResult((BidResponsed) first, (String) second);
                return;
            case 10:
                ((YandexBidder) target).onBidderToken((BidRequestBuilder) first, (String) second);
                return;
        }
    }
}
