/*
 * Builds a trial-start event for a subscription product, with fields that cannot change, and turns
 * it into a map of analytics keys. It mirrors the subscription event. A deprecated factory reads
 * billing, transactionId and a nested product map from post params. The other factory takes a
 * billing name, transaction id and PaymentCheck.Product. Both check their input and then call a
 * private constructor that sets the final fields. Revenue comes from no input and is fixed at 0;
 * toMap copies the fields under fixed keys.
 */
package games.my.mrgs.analytics.internal.events;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.analytics.internal.PaymentCheck;
import games.my.mrgs.internal.MapUtils;
import games.my.mrgs.internal.utils.Preconditions;

import java.util.Map;
import java.util.TreeMap;

public class TrialEvent extends AppsFlyerEvent {

    /**
     * Same input key names as the subscription event's post-params layout, minus the price keys,
     * because trial revenue is never read.
     */
    private static final String J_BILLING = "billing";
    private static final String J_PRODUCT = "product";
    private static final String J_SUBSCRIPTION_ID = "productIdentifier";
    private static final String J_TRANSACTION_ID = "transactionId";
    private static final String J_CURRENCY = "localeIdentifier";

    /**
     * create new trial event from post params
     *
     * @param post_params post params map
     * @return TrialEvent instance
     * @throws IllegalArgumentException if post_params is null or empty
     */
    @Deprecated
    @NonNull
    public static TrialEvent newEvent(MRGSMap post_params) throws IllegalArgumentException {
        // Only a null or empty map is rejected; individual keys are not checked here and are read
        // in the constructor with empty fallbacks passed to MapUtils.get.
        if (post_params == null || post_params.isEmpty()) {
            throw new IllegalArgumentException("post params cannot be null or empty");
        }

        return new TrialEvent(post_params);
    }

    @NonNull
    public static TrialEvent newEvent(@NonNull String billingName, @NonNull String transactionId, @NonNull PaymentCheck.Product product) throws IllegalArgumentException {
        // Arguments are checked through Preconditions with these messages before construction,
        // whereas the map path accepts blank values.
        Preconditions.checkStringNotEmpty(billingName, "billingName cannot be null or empty.");
        Preconditions.checkStringNotEmpty(transactionId, "transactionId cannot be null or empty.");
        Preconditions.checkNotNull(product, "product cannot be null.");

        return new TrialEvent(billingName, transactionId, product);
    }

    @Deprecated
    private TrialEvent(@NonNull MRGSMap post_params) {
        method = MapUtils.get(post_params, J_BILLING, "");
        transactionId = MapUtils.get(post_params, J_TRANSACTION_ID, "");

        // Product id and currency live in the nested product map; the empty MRGSMap fallback keeps
        // the two lookups below working when that entry is absent.
        MRGSMap product = MapUtils.get(post_params, J_PRODUCT, new MRGSMap());
        subscriptionId = MapUtils.get(product, J_SUBSCRIPTION_ID, "");
        currencyCode = MapUtils.get(product, J_CURRENCY, "");
    }

    private TrialEvent(@NonNull String billingName, @NonNull String transactionId, @NonNull PaymentCheck.Product product) {
        method = billingName;
        this.transactionId = transactionId;
        // Only the id and currency are taken from the product; its price is not read because trial
        // revenue is fixed.
        subscriptionId = product.getProductId();
        currencyCode = product.getCurrency();
    }

    @NonNull
    private final String method;

    @NonNull
    private final String subscriptionId;

    @NonNull
    private final String transactionId;

    @NonNull
    private final String currencyCode;

    /**
     * Fixed at 0 for every trial event, whichever factory built it, and reported as af_revenue.
     */
    private final float revenue = 0;

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @NonNull
    public String getMethod() {
        return method;
    }

    public float getRevenue() {
        return revenue;
    }

    @NonNull
    public String getSubscriptionId() {
        return subscriptionId;
    }

    @NonNull
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    @NonNull
    public Map<String, Object> toMap() {
        // TreeMap sorts the keys, so output order is alphabetical rather than insertion order.
        Map<String, Object> map = new TreeMap<>();

        map.put("trial_method", method);
        // The transaction id is written twice, under trial_method_identifier here and under
        // af_order_id below.
        map.put("trial_method_identifier", transactionId);
        map.put("af_subscription_id", subscriptionId);
        map.put("af_currency", currencyCode);
        map.put("af_revenue", revenue);
        map.put("af_order_id", transactionId);

        return map;
    }

    @NonNull
    @Override
    public String toString() {
        return "TrialEvent{" +
                "method='" + method + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", revenue=" + revenue +
                '}';
    }
}
