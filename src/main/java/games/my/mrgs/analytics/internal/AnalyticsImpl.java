/*
 * Implements the analytics singleton by delegating everything to one AppsFlyerImpl. init reports
 * failure when module params are null, turns OAID collection on only for the HUAWEI platform, and
 * converts a RuntimeException during setup into a false result. The store-specific track methods
 * pull product, price, currency and transaction id out of a map or JSON, reduce them to one
 * revenue figure and call sendPurchase. Subscription, trial, session and custom events pass
 * straight through.
 */
package games.my.mrgs.analytics.internal;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.analytics.MRGSAnalytics;
import games.my.mrgs.analytics.MRGSAppsFlyer;
import games.my.mrgs.analytics.MRGSAppsFlyerParams;
import games.my.mrgs.analytics.internal.events.SubscriptionEvent;
import games.my.mrgs.analytics.internal.events.TrialEvent;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;

import java.util.Map;

public final class AnalyticsImpl extends MRGSAnalytics {

    /**
     * Created along with this object and never replaced, so getAppsFlyer always returns the same
     * wrapper.
     */
    @NonNull
    private final AppsFlyerImpl appsFlyer = new AppsFlyerImpl();

    @Override
    @NonNull
    public MRGSAppsFlyer getAppsFlyer() {
        return appsFlyer;
    }

    public boolean init(@NonNull Context context, @NonNull MRGServiceParams params, @Nullable MRGSAppsFlyerParams moduleParams) {
        if (moduleParams == null) {
            MRGSIntegrationCheck.getInstance().addProblems(TAG, "AppsFlyerParams is null");
            MRGSLog.error(TAG + " initialisation failed, cause: AppsFlyerParams is null");
            return false;
        }
        // Only the HUAWEI platform enables OAID collection, and the flag is set before
        // appsFlyer.init runs; every other platform passes false.
        final boolean isHuawei = params.getPlatform() == MRGSPlatform.HUAWEI;
        appsFlyer.setCollectOaid(isHuawei);
        // Only RuntimeException is caught. It is logged and recorded with the integration check,
        // and init returns false instead of propagating it.
        try {
            appsFlyer.init(context, moduleParams, params.isUserAnonymizationEnabled());
        } catch (RuntimeException e) {
            MRGSIntegrationCheck.getInstance().addProblems(TAG, "init error: " + e);
            MRGSLog.error(TAG + " init error", e);
            return false;
        }
        return true;
    }

    @Override
    public void sendEvent(@NonNull String eventName, Map<String, Object> values) {
        appsFlyer.sendEvent(eventName, values);
    }

    public void start(@NonNull Activity activity) {
        appsFlyer.start(activity);
    }

    public void trackAmazonPurchase(@NonNull MRGSMap values) {
        Object productIdentifier = values.get("productIdentifier");
        Object price = values.get("price_amount");
        Object currency = values.get("price_currency_code");
        Object type = values.get("type");
        // A missing quantity defaults to 1; a present value is cast to Integer.
        int quantity = (Integer) values.get("quantity", 1);

        // Unlike the other store paths, currency is not required here, because it falls back to
        // USD below.
        if (productIdentifier == null || price == null || type == null) {
            return;
        }

        String sku = productIdentifier.toString();
        String transactionId = getTransactionId(values);
        // price_amount is parsed as a plain decimal rather than micros; for example, "0.99" gives
        // 0.99.
        double priceAmount = Double.parseDouble(price.toString());
        String currencyCode = (currency == null) ? null : currency.toString();
        // Both a null and an empty currency code become USD.
        if (!MRGSStringUtils.isNotEmpty(currencyCode)) {
            currencyCode = "USD";
        }

        appsFlyer.sendPurchase(sku, transactionId, currencyCode, quantity, priceAmount);
    }

    public void trackHuaweiPurchase(@NonNull MRGSMap values, boolean isFree) {
        Object productId = values.get("productId");
        Object priceMicros = values.get("price_amount_micros");
        Object currencyCode = values.get("price_currency_code");
        Object type = values.get("type");
        Object discountPrice = values.get("discount_price");
        int quantity = (Integer) values.get("quantity", 1);

        if (productId == null || priceMicros == null || currencyCode == null || type == null) {
            return;
        }

        String sku = productId.toString();
        String transactionId = getTransactionId(values);
        // Converts micros to units: 990000 times 0.000001 gives 0.99.
        double price = Double.valueOf(priceMicros.toString()) * 0.000001;
        double discount = Double.valueOf(discountPrice.toString());
        String currency = currencyCode.toString();
        // Revenue rule: a free purchase reports 0; otherwise a non-zero discount takes precedence
        // over the list price. For example, price 0.99 with discount 0.49 gives 0.49, and discount
        // 0 gives 0.99.
        double revenue = isFree ? 0.0 : ((discount != 0.0) ? discount : price);

        appsFlyer.sendPurchase(sku, transactionId, currency, quantity, revenue);
    }

    public void trackPurchase(String orderInfo, String signature, int quantity, double discountPrice, boolean isFree) {
        // orderInfo is JSON; if it cannot be turned into a map, the result is null and nothing is
        // sent.
        MRGSMap values = MRGSJson.mapWithString(orderInfo);
        if (values == null) {
            return;
        }

        Object productId = values.get("productId");
        Object priceMicros = values.get("price_amount_micros");
        Object currencyCode = values.get("price_currency_code");
        Object type = values.get("type");

        if (productId == null || priceMicros == null || currencyCode == null || type == null) {
            return;
        }

        String sku = productId.toString();
        // The order id comes from the signature JSON, not from orderInfo; getGoogleOrderId returns
        // an empty string when it cannot read one.
        String transactionId = getGoogleOrderId(signature);
        double price = Double.valueOf(priceMicros.toString()) * 0.000001;
        String currency = currencyCode.toString();
        // Same revenue rule as the map-based paths, but here the caller supplies the discount, and
        // quantity is taken from the argument.
        double revenue = isFree ? 0.0 : ((discountPrice != 0.0) ? discountPrice : price);

        appsFlyer.sendPurchase(sku, transactionId, currency, quantity, revenue);
    }

    /**
     * Pass-through for callers that already have the fields: a null string drops the event, and
     * price is sent unchanged.
     */
    public void trackPurchase(String sku, String transactionId, String currencyCode, int quantity, double price) {
        if (sku == null || transactionId == null || currencyCode == null) {
            return;
        }

        appsFlyer.sendPurchase(sku, transactionId, currencyCode, quantity, price);
    }

    /**
     * Same extraction and revenue rule as trackHuaweiPurchase, including the micros-to-units
     * conversion.
     */
    public void trackSamsungPurchase(@NonNull MRGSMap values, boolean isFree) {
        Object productId = values.get("productId");
        Object priceMicros = values.get("price_amount_micros");
        Object currencyCode = values.get("price_currency_code");
        Object type = values.get("type");
        Object discountPrice = values.get("discount_price");
        int quantity = (Integer) values.get("quantity", 1);

        if (productId == null || priceMicros == null || currencyCode == null || type == null) {
            return;
        }

        String sku = productId.toString();
        String transactionId = getTransactionId(values);
        double price = Double.valueOf(priceMicros.toString()) * 0.000001;
        double discount = Double.valueOf(discountPrice.toString());
        String currency = currencyCode.toString();
        double revenue = isFree ? 0.0 : ((discount != 0.0) ? discount : price);

        appsFlyer.sendPurchase(sku, transactionId, currency, quantity, revenue);
    }

    public void trackSubscription(@NonNull SubscriptionEvent event) {
        appsFlyer.sendSubscription(event);
    }

    public void trackTotalSession() {
        // Runs AppsFlyerImpl.trackTotalSession through MRGSThreadUtil.runOnUiThread rather than
        // directly on the calling thread.
        MRGSThreadUtil.runOnUiThread(appsFlyer::trackTotalSession);
    }

    public void trackTrial(@NonNull TrialEvent event) {
        appsFlyer.sendTrial(event);
    }

    @NonNull
    private String getGoogleOrderId(String signature) {
        // A missing orderId keeps the empty default through the map lookup, and any parse failure
        // or non-String value is swallowed, so the result is never null.
        String orderId = "";
        try {
            MRGSMap map = MRGSJson.mapWithString(signature);
            if (null != map) {
                orderId = (String) map.get("orderId", orderId);
            }
        } catch (Exception ignored) {
        }
        return orderId;
    }

    @NonNull
    private String getTransactionId(@NonNull MRGSMap map) {
        // If transaction_id holds a non-String value, the cast fails and is swallowed, leaving the
        // empty string.
        String transactionId = "";
        try {
            transactionId = (String) map.get("transaction_id", transactionId);
        } catch (Exception ignored) {
        }
        return transactionId;
    }

    private static final String TAG = "MRGSAnalytics";
}
