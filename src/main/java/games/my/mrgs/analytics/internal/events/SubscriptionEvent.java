/*
 * Builds a subscription purchase event whose fields cannot change, and turns it into a map of
 * AppsFlyer-style keys for analytics. Callers use one of two static factories. A deprecated one
 * pulls fields out of a nested post-params map. The other takes a billing name, transaction id and
 * PaymentCheck.Product directly. Both check their input and then hand off to a private constructor
 * that fills the final fields, and toMap later copies those fields under fixed output keys. The
 * zeroRevenue flag forces the reported revenue to 0 on either path.
 */
package games.my.mrgs.analytics.internal.events;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.analytics.internal.PaymentCheck;
import games.my.mrgs.internal.MapUtils;
import games.my.mrgs.internal.utils.Preconditions;

import java.util.Map;
import java.util.TreeMap;

public class SubscriptionEvent extends AppsFlyerEvent {

    /**
     * Input keys read from the post-params map; the product id, currency and price keys are looked
     * up inside the nested product map rather than at the top level.
     */
    private static final String J_BILLING = "billing";
    private static final String J_PRODUCT = "product";
    private static final String J_SUBSCRIPTION_ID = "productIdentifier";
    private static final String J_TRANSACTION_ID = "transactionId";
    private static final String J_REVENUE = "price";
    private static final String J_REVENUE_WITH_DISCOUNT = "offerPrice";
    private static final String J_CURRENCY = "localeIdentifier";

    /**
     * create new subscription event from post params
     *
     * @param post_params post params map
     * @param zeroRevenue flag if revenue should be replaced by 0
     * @return SubscriptionEvent instance
     * @throws IllegalArgumentException if post_params is null or empty
     */
    @Deprecated
    @NonNull
    public static SubscriptionEvent newEvent(MRGSMap post_params, boolean newSubscription, boolean useIntroductoryPrice, boolean zeroRevenue) throws IllegalArgumentException {
        // Only a null or empty map is rejected here; individual keys are not checked and are read
        // in the constructor with empty-string, empty-map or null fallbacks passed to
        // MapUtils.get.
        if (post_params == null || post_params.isEmpty()) {
            throw new IllegalArgumentException("post params cannot be null or empty");
        }

        return new SubscriptionEvent(post_params, newSubscription, useIntroductoryPrice, zeroRevenue);
    }

    @NonNull
    public static SubscriptionEvent newEvent(@NonNull String billingName, @NonNull String transactionId, @NonNull PaymentCheck.Product product, boolean newSubscription, boolean zeroRevenue) throws IllegalArgumentException {
        // Each argument is checked through Preconditions with these messages before any field is
        // set, unlike the map path, which accepts blank values.
        Preconditions.checkStringNotEmpty(billingName, "billingName cannot be null or empty.");
        Preconditions.checkStringNotEmpty(transactionId, "transactionId cannot be null or empty.");
        Preconditions.checkNotNull(product, "product cannot be null.");

        return new SubscriptionEvent(billingName, transactionId, product, newSubscription, zeroRevenue);
    }

    /**
     * Reads the post-params layout: billing and transactionId sit at the top level, while
     * productIdentifier and localeIdentifier sit inside the product sub-map.
     */
    private SubscriptionEvent(@NonNull MRGSMap post_params, boolean newSubscription, boolean useIntroductoryPrice, boolean zeroRevenue) {
        method = MapUtils.get(post_params, J_BILLING, "");
        transactionId = MapUtils.get(post_params, J_TRANSACTION_ID, "");

        // An empty MRGSMap is passed as the fallback, so the lookups below still run against a map
        // when no product entry is present.
        MRGSMap product = MapUtils.get(post_params, J_PRODUCT, new MRGSMap());
        subscriptionId = MapUtils.get(product, J_SUBSCRIPTION_ID, "");
        currencyCode = MapUtils.get(product, J_CURRENCY, "");

        this.newSubscription = newSubscription;

        if (zeroRevenue) {
            revenue = 0;
        } else {
            // With useIntroductoryPrice the price is read from the offerPrice map nested in
            // product (product.offerPrice.price); otherwise it is read from product.price, with an
            // empty map as the fallback for a missing offer.
            MRGSMap map = useIntroductoryPrice ? MapUtils.get(product, J_REVENUE_WITH_DISCOUNT, new MRGSMap()) : product;
            Object priceObject = MapUtils.get(map, J_REVENUE, null);
            // The price may arrive as one of several types, each converted to float: Integer 5
            // gives 5.0, Double 4.99 gives 4.99f, and String "4.99" gives 4.99f.
            if (priceObject instanceof Integer) {
                revenue = ((Integer) priceObject).floatValue();
            } else if (priceObject instanceof Float) {
                revenue = ((Float)priceObject);
            } else if (priceObject instanceof Double) {
                revenue = ((Double)priceObject).floatValue();
            } else if (priceObject instanceof String) {
                // Float.parseFloat throws NumberFormatException for text that is not a number, and
                // that exception propagates out of the constructor and newEvent.
                revenue = Float.parseFloat(((String)priceObject));
            } else {
                // A missing price, or a price of any other type, yields 0 revenue instead of an
                // error.
                revenue = 0;
            }
        }
    }

    private SubscriptionEvent(@NonNull String billingName, @NonNull String transactionId, @NonNull PaymentCheck.Product product, boolean newSubscription, boolean zeroRevenue) {
        method = billingName;
        this.transactionId = transactionId;
        this.newSubscription = newSubscription;
        subscriptionId = product.getProductId();
        currencyCode = product.getCurrency();
        // The product price is cast to float, and zeroRevenue replaces it with 0.
        revenue = zeroRevenue ? 0f : (float)product.getPrice();
    }

    private final float revenue;

    @NonNull
    private final String method;

    @NonNull
    private final String subscriptionId;

    @NonNull
    private final String transactionId;

    @NonNull
    private final String currencyCode;

    private final boolean newSubscription;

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

    public boolean isNewSubscription() {
        return newSubscription;
    }

    @Override
    @NonNull
    public Map<String, Object> toMap() {
        // TreeMap keeps keys sorted, so the output iterates alphabetically regardless of the order
        // of these puts.
        Map<String, Object> map = new TreeMap<>();

        map.put("subscription_method", method);
        map.put("af_subscription_id", subscriptionId);
        // Boolean and float values are stored boxed, so readers of the map receive Boolean and
        // Float objects.
        map.put("new_subscription", newSubscription);
        map.put("af_currency", currencyCode);
        map.put("af_revenue", revenue);
        // The transaction id doubles as the order id in the output.
        map.put("af_order_id", transactionId);

        return map;
    }

    @NonNull
    @Override
    public String toString() {
        return "SubscriptionEvent{" +
                "method='" + method + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", revenue=" + revenue +
                ", isNewSubscription=" + newSubscription +
                '}';
    }
}
