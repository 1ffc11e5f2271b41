/*
 * Reacts to finished receipt-check uploads and reports the verified purchase to analytics.
 * uploadFinished parses the server response. It stops when the response has no action, carries
 * errorText, opts out of client reporting or was already reported. Otherwise it routes the
 * response: subscriptions go to trial or subscription tracking, and everything else goes to
 * trackPurchase, which tries Google, Samsung, Huawei and then Amazon. The response supplies the
 * status, test and intro-offer flags, while the transfer map supplies the original request under
 * POST and SENDING_PARAMS.
 */
package games.my.mrgs.analytics.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.analytics.MRGSAnalytics;
import games.my.mrgs.analytics.internal.events.SubscriptionEvent;
import games.my.mrgs.analytics.internal.events.TrialEvent;
import games.my.mrgs.internal.MRGSTransferManager;
import games.my.mrgs.internal.MapUtils;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSStringUtils;

@Deprecated
final class BillingCheckHandler implements MRGSTransferManager.MRGSTransferManagerDelegate {

    private static final String J_FIRST_CLIENT_VALIDATION = "isFirstClientValidation";
    private static final String J_DISCOUNT_PRICE = "discount_price";
    private static final String J_SEND_TO_AF = "sendToAf";
    private static final String J_INTRO_OFFER_PERIOD = "isInIntroOfferPeriod";
    private static final String J_OFFER_PRICE = "offerPrice";
    private static final String J_IS_TEST_PURCHASE = "isTestPurchase";
    private static final String J_TRIAL_PERIOD = "isTrialPeriod";

    public BillingCheckHandler() {
    }

    /**
     * Returns true only when all three Google fields are non-empty; the first empty one is logged
     * and ends the check.
     */
    private boolean checkGooglePurchaseParams(String skuDetails, String purchaseData, String dataSignature) {
        if (MRGSStringUtils.isEmpty(skuDetails)) {
            MRGSLog.vp("MRGSAnalyticsModule:checkPurchaseParams error: skuDetails is empty");
            return false;
        }

        if (MRGSStringUtils.isEmpty(purchaseData)) {
            MRGSLog.vp("MRGSAnalyticsModule:checkPurchaseParams error: purchaseData is empty");
            return false;
        }

        if (MRGSStringUtils.isEmpty(dataSignature)) {
            MRGSLog.vp("MRGSAnalyticsModule:checkPurchaseParams error: dataSignature is empty");
            return false;
        }

        return true;
    }

    /**
     * Reads the discount from a numeric string or a Double; a missing key or any other type, such
     * as Integer, leaves 0.
     */
    private double getDiscountPriceFromParams(MRGSMap params) {
        Object discountObject = params.get("discount_price");
        double discountPrice = 0;
        if (discountObject instanceof String) {
            discountPrice = Double.parseDouble((String) discountObject);
        } else if (discountObject instanceof Double) {
            discountPrice = (Double) discountObject;
        }
        return discountPrice;
    }

    private boolean isAllowSendSubscriptionToAf(MRGSMap params) {
        // A missing sendToAf counts as allowed, so only an explicit false stops client-side
        // reporting.
        return MapUtils.get(params, J_SEND_TO_AF, true);
    }

    /**
     * Returns true when reporting should be skipped. Example: status -1 skips; status 0 with
     * isFirstClientValidation false skips, and with true it sends; status 0 without that key
     * sends; status 2 without it skips.
     */
    private boolean isAlreadySent(@NonNull MRGSMap responseParams) {
        int status = (int) responseParams.get("status", -1);
        MRGSLog.vp("MRGSAnalytics status: " + status);

        boolean hasError = status < 0;
        if (hasError) {
            // ничего не отправляем
            return true;
        }

        if (responseParams.containsKey(J_FIRST_CLIENT_VALIDATION)) {
            boolean isFirstClientValidation = (boolean) responseParams.get(J_FIRST_CLIENT_VALIDATION, false);

            MRGSLog.vp("MRGSAnalytics isFirstClientValidation: " + isFirstClientValidation);

            // отправляем всегда единственный раз, при первой клиентской валидации
            return !isFirstClientValidation;
        }

        // возвращаемый статус ноль - Ок, ничего не отправляем
        return status != 0;
    }

    /**
     * Classifies by the productType the client posted, not by the server response; without a POST
     * map the purchase is treated as a plain one.
     */
    private boolean isPurchaseSubscription(MRGSMap transferParams) {
        String productType;

        MRGSMap post = MapUtils.get(transferParams, "POST", null);
        if (post == null) {
            MRGSLog.vp("MRGSAnalyticsModule isPurchaseSubscription, failed: post params is null");
            return false;
        }

        productType = MapUtils.get(post, "productType", null);
        return AppsFlyerUtils.isSubscriptions(productType);
    }

    /**
     * Claims the purchase only when POST names amazon billing and carries a product map. The
     * server's paymentAmount and the posted transactionId are written into that map before
     * tracking.
     */
    private boolean trackAmazonPurchase(@NonNull MRGSMap params, @NonNull MRGSMap post) {
        String billing = (String) post.get("billing");
        if (billing != null && billing.equals("amazon")) {

            MRGSMap product = (MRGSMap) post.get("product");
            if (product == null) {
                return false;
            }
            product.put("price_amount", params.get("paymentAmount"));
            product.put("transaction_id", post.get("transactionId"));
            ((AnalyticsImpl) MRGSAnalytics.getInstance()).trackAmazonPurchase(product);
            return true;
        }
        return false;
    }

    private boolean trackGooglePurchase(@NonNull MRGSMap params, boolean isTestPurchase) {
        String skuDetails = (String) params.get("GOOGLE_ITEM");
        String purchaseData = (String) params.get("GOOGLE_DATA");
        String dataSignature = (String) params.get("GOOGLE_SIGNATURE");
        // The quantity defaults to 1 when absent.
        int quantity = (int) params.get("quantity", 1);
        double discountPrice = getDiscountPriceFromParams(params);
        if (checkGooglePurchaseParams(skuDetails, purchaseData, dataSignature)) {
            AnalyticsImpl analytics = (AnalyticsImpl) MRGSAnalytics.getInstance();
            analytics.trackPurchase(skuDetails, purchaseData, quantity, discountPrice, isTestPurchase);
            return true;
        }
        return false;
    }

    /**
     * Writes the resolved discount into the Huawei item map itself, so the tracked item carries
     * discount_price.
     */
    private boolean trackHuaweiPurchase(@NonNull MRGSMap params, boolean isTestPurchase) {
        MRGSMap huaweiItem = (MRGSMap) params.get("HUAWEI_ITEM");
        if (huaweiItem == null) {
            return false;
        }

        double discountPrice = getDiscountPriceFromParams(params);
        huaweiItem.put("discount_price", discountPrice);

        ((AnalyticsImpl) MRGSAnalytics.getInstance()).trackHuaweiPurchase(huaweiItem, isTestPurchase);
        return true;
    }

    /**
     * The store checks run in a fixed order and stop at the first one whose data is present; if
     * none match, the params are logged as an error.
     */
    private void trackPurchase(@NonNull MRGSMap temp, @NonNull MRGSMap transferParams) {
        MRGSMap params = (MRGSMap) transferParams.get("SENDING_PARAMS");
        MRGSMap post = MapUtils.get(transferParams, "POST", null);

        if (params == null) {

            MRGSLog.vp("MRGSAnalytics trackPurchase, failed: sending params is null");
            return;
        }

        boolean isInIntroOfferPeriod = MapUtils.get(temp, J_INTRO_OFFER_PERIOD, false);

        // The offer price is copied into the sending params before the store checks, so
        // getDiscountPriceFromParams can find it.
        if (post != null && isInIntroOfferPeriod) {
            tryToAddDiscountPrice(params, post);
        }

        // The test flag arrives as an integer, and only exactly 1 counts as a test purchase.
        int isTestPurchaseInt = MapUtils.get(temp, J_IS_TEST_PURCHASE, 0);
        boolean isTestPurchase = isTestPurchaseInt == 1;

        if (trackGooglePurchase(params, isTestPurchase)) {
            return;
        }
        if (trackSamsungPurchase(params, isTestPurchase)) {
            return;
        }

        if (trackHuaweiPurchase(params, isTestPurchase)) {
            return;
        }

        if (trackAmazonPurchase(temp, post)) {
            return;
        }

        MRGSLog.error("MRGSAnalytics trackPurchase, failed: unknown params: " + params);
    }

    /**
     * Mirrors the Huawei path: the discount is written into the Samsung item map before it is
     * tracked.
     */
    private boolean trackSamsungPurchase(@NonNull MRGSMap params, boolean isTestPurchase) {
        MRGSMap samsungItem = (MRGSMap) params.get("SAMSUNG_ITEM");
        if (samsungItem == null) {
            return false;
        }

        double discountPrice = getDiscountPriceFromParams(params);
        samsungItem.put("discount_price", discountPrice);

        ((AnalyticsImpl) MRGSAnalytics.getInstance()).trackSamsungPurchase(samsungItem, isTestPurchase);
        return true;
    }

    private void trackSubscription(@NonNull MRGSMap temp, @NonNull MRGSMap transferParams) {
        MRGSMap post = MapUtils.get(transferParams, "POST", null);

        if (post == null) {
            MRGSLog.vp("MRGSAnalyticsModule trackSubscription, failed: post params is null");
            return;
        }

        try {
            // A response status of 0 marks the subscription as successful; a missing status
            // defaults to -1, so the subscription is not marked successful.
            int status = (int) temp.get("status", -1);

            SubscriptionEvent event = SubscriptionEvent.newEvent(
                post,
                status == 0,
                MapUtils.get(temp, J_INTRO_OFFER_PERIOD, false),
                MapUtils.get(temp, J_IS_TEST_PURCHASE, 0) == 1
            );

            ((AnalyticsImpl) MRGSAnalytics.getInstance()).trackSubscription(event);
        } catch (Throwable e) {
            MRGSLog.vp("MRGSAnalyticsModule trackSubscription, failed: " + e);
        }
    }

    private void trackTrial(@NonNull MRGSMap transferParams) {
        MRGSMap post = MapUtils.get(transferParams, "POST", null);
        if (post == null) {
            MRGSLog.vp("MRGSAnalyticsModule trackTrial, failed: post params is null");
            return;
        }

        // The event is built only from the posted request, and any exception while building or
        // sending it is logged and swallowed.
        try {
            TrialEvent event = TrialEvent.newEvent(post);

            ((AnalyticsImpl) MRGSAnalytics.getInstance()).trackTrial(event);
        } catch (Throwable e) {
            MRGSLog.vp("MRGSAnalyticsModule trackTrial, failed: " + e);
        }
    }

    /**
     * Copies product.offerPrice.price into params as discount_price. It does nothing when the
     * product or offerPrice is absent, and a missing price puts 0.
     */
    private void tryToAddDiscountPrice(MRGSMap params, MRGSMap post) {
        MRGSMap product = MapUtils.get(post, "product", new MRGSMap());
        if (!product.isEmpty() && product.containsKey(J_OFFER_PRICE)) {
            MRGSMap offerPrice = MapUtils.get(product, J_OFFER_PRICE, null);
            if (offerPrice == null) {
                return;
            }
            Object discount = MapUtils.get(offerPrice, "price", 0);
            params.put(J_DISCOUNT_PRICE, discount);
        }
    }

    /**
     * Failed uploads are ignored, so no analytics event is sent for them.
     */
    @Override
    public void uploadFailed(MRGSMap mrgsMap, String s, MRGSMap mrgsMap1) {

    }

    @Override
    public void uploadFinished(String res, MRGSMap transferParams) {
        if (transferParams == null) {
            return;
        }

        MRGSMap params = MRGSJson.mapWithString(res);
        if (params == null) {
            return;
        }

        Object action = params.valueForKey("action");
        if (action == null) {
            return;
        }

        if (params.valueForKey("errorText") != null) {
            return;
        }

        // When the server reports the purchase itself, client tracking stops here to avoid sending
        // the event twice.
        if (!isAllowSendSubscriptionToAf(params)) {
            MRGSLog.d("MRGSAnalytics Purchase won't be reported to AppsFlyer from client. It's reported via S2S.");
            return;
        }

        // Checked after the opt-out, so a duplicate or error status never reaches the trackers.
        if (isAlreadySent(params)) {

            MRGSLog.vp("MRGSAnalytics trackPurchase was sent before: " + params);
            return;
        }

        MRGSLog.vp("MRGSAnalytics trackPurchase: " + params);

        if (isPurchaseSubscription(transferParams)) {
            // A trial subscription is sent as a trial event instead of a subscription event.
            boolean isTrialPeriod = MapUtils.get(params, J_TRIAL_PERIOD, false);
            if (isTrialPeriod) {
                trackTrial(transferParams);
            } else {
                trackSubscription(params, transferParams);
            }
        } else {
            trackPurchase(params, transferParams);
        }
    }
}
