/*
 * Builds request descriptions as three MRGSMap sections: query values (GET), body values (POST)
 * and sending options (SENDING_PARAMS), which build wraps under those keys. BankCheckReceipt fills
 * them for a receipt check: its constructor sets the action and fixed fields, and chained setters,
 * each returning this, add product, transaction and store-specific purchase data. Product details
 * go into a nested map put under POST's product key in the constructor.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.utils.MRGSStringUtils;

public abstract class MRGSRequest {

    protected final MRGSMap mGet = new MRGSMap();
    protected final MRGSMap mPost = new MRGSMap();
    protected final MRGSMap mSendingParams = new MRGSMap();

    /**
     * Reads only the three section maps, so call it after the setters; each call makes a new outer
     * map.
     */
    public MRGSMap build() {
        return new MRGSMap()
            .addObject("GET", mGet)
            .addObject("POST", mPost)
            .addObject("SENDING_PARAMS", mSendingParams);
    }

    public static final class BankCheckReceipt extends MRGSRequest {
        /**
         * The product setters write here and never to POST directly, so this map reaches the
         * request only through the product entry put in the constructor.
         */
        private final MRGSMap mProduct = new MRGSMap();

        public BankCheckReceipt(boolean stat_only) {
            this(stat_only, false);
        }

        /**
         * stat_only is posted as 1 or 0 but kept as a Boolean under PAYMENT_STAT_ONLY. NOT_STORE
         * is added only when not_store is false, so the one-argument constructor always adds it.
         */
        public BankCheckReceipt(boolean stat_only, boolean not_store) {
            mGet.put("action", "BankCheckReceipt");

            mPost.put("product", mProduct);
            mPost.put("platform", "Android");
            mPost.put("stat_only", stat_only ? 1 : 0);

            mSendingParams.put("SEND_NOW", Boolean.TRUE);
            mSendingParams.put("SECURE", Boolean.TRUE);
            mSendingParams.put("PAYMENT_STAT_ONLY", stat_only);
            if (!not_store) {
                mSendingParams.put("NOT_STORE", Boolean.TRUE);
            }
        }

        public BankCheckReceipt setPromoFlag(boolean flag) {
            mPost.put("promo", flag);

            return this;
        }

        public BankCheckReceipt setUserId(String userId) {
            mPost.put("userId", userId);

            return this;
        }

        /**
         * One sku fills three keys: GET sq, POST transactionIdentifier and the product's
         * productIdentifier.
         */
        public BankCheckReceipt setProductSku(String sku) {
            // get sku
            mGet.put("sq", sku);
            // sku
            mPost.put("transactionIdentifier", sku);
            // sku
            mProduct.put("productIdentifier", sku);

            return this;
        }

        /**
         * Numeric price with its locale; the String overload below writes only price and leaves
         * localeIdentifier untouched.
         */
        public BankCheckReceipt setPrice(double price, String localeIdentifier) {
            mProduct.put("price", price);
            mProduct.put("localeIdentifier", localeIdentifier);

            return this;
        }

        /**
         * Builds a fresh map on each call and puts it under the product's offerPrice key; the
         * String overload builds one without localeIdentifier.
         */
        public BankCheckReceipt addOfferPrice(double price, String localeIdentifier) {
            MRGSMap priceMap = new MRGSMap();
            priceMap.put("price", price);
            priceMap.put("localeIdentifier", localeIdentifier);
            mProduct.put("offerPrice", priceMap);

            return this;
        }

        public BankCheckReceipt addOfferPrice(String price) {
            MRGSMap priceMap = new MRGSMap();
            priceMap.put("price", price);
            mProduct.put("offerPrice", priceMap);

            return this;
        }

        public BankCheckReceipt setProductType(String productType) {
            mPost.put("productType", productType);

            return this;
        }

        public BankCheckReceipt setPrice(String price) {
            mProduct.put("price", price);

            return this;
        }

        /**
         * Quantity is written to both the POST body and the sending options.
         */
        public BankCheckReceipt setQuantity(int quantity) {
            mPost.put("quantity", quantity);
            mSendingParams.put("quantity", quantity);

            return this;
        }

        public BankCheckReceipt setProductDescription(String description) {
            mProduct.put("localizedDescription", description);

            return this;
        }

        public BankCheckReceipt setProductTitle(String title) {
            mProduct.put("localizedTitle", title);

            return this;
        }

        /**
         * transactionId is a separate POST key from the transactionIdentifier written by
         * setProductSku.
         */
        public BankCheckReceipt setTransactionId(String transactionId) {
            mPost.put("transactionId", transactionId);
            return this;
        }

        public BankCheckReceipt setTransactionUser(String user) {
            mPost.put("transactionUser", user);
            return this;
        }

        public BankCheckReceipt setTransactionReceipt(String receipt) {
            mPost.put("transactionReceipt", receipt);
            return this;
        }

        /**
         * A code that MRGSStringUtils.isNotEmpty rejects adds no promocode key.
         */
        public BankCheckReceipt setPromoCode(@Nullable String promoCode) {
            if (!MRGSStringUtils.isNotEmpty(promoCode)) {
                return this;
            }

            mPost.put("promocode", promoCode);
            return this;
        }

        /**
         * Google purchase data goes to the sending options, not to POST, as three separate string
         * entries.
         */
        @NonNull
        public BankCheckReceipt setGooglePurchaseInfo(String json, String data, String signature) {
            mSendingParams.put("GOOGLE_ITEM", json);
            mSendingParams.put("GOOGLE_DATA", data);
            mSendingParams.put("GOOGLE_SIGNATURE", signature);
            return this;
        }

        /**
         * priceAmountMicros is an int here but a String in the OneStore and Samsung setters; all
         * three put countryCode under price_currency_code and store their map under their own key
         * in the sending options.
         */
        @NonNull
        public BankCheckReceipt setHuaweiPurchaseInfo(@NonNull String productId,
                                                      @NonNull String transactionId,
                                                      @NonNull String type,
                                                      int priceAmountMicros,
                                                      @NonNull String countryCode) {
            MRGSMap params = new MRGSMap();
            params.put("productId", productId);
            params.put("transaction_id", transactionId);
            params.put("price_amount_micros", priceAmountMicros);
            params.put("price_currency_code", countryCode);
            params.put("type", type);
            mSendingParams.put("HUAWEI_ITEM", params);
            return this;
        }

        @NonNull
        public BankCheckReceipt setOneStorePurchaseInfo(@NonNull String productId,
                                                        @NonNull String transactionId,
                                                        @NonNull String type,
                                                        @NonNull String priceAmountMicros,
                                                        @NonNull String countryCode) {
            MRGSMap params = new MRGSMap();
            params.put("productId", productId);
            params.put("transaction_id", transactionId);
            params.put("price_amount_micros", priceAmountMicros);
            params.put("price_currency_code", countryCode);
            params.put("type", type);
            mSendingParams.put("ONESTORE_ITEM", params);
            return this;
        }

        @NonNull
        public BankCheckReceipt setSamsungPurchaseInfo(@NonNull String productId,
                                                       @NonNull String transactionId,
                                                       @NonNull String type,
                                                       @NonNull String priceAmountMicros,
                                                       @NonNull String countryCode) {
            MRGSMap params = new MRGSMap();
            params.put("productId", productId);
            params.put("transaction_id", transactionId);
            params.put("price_amount_micros", priceAmountMicros);
            params.put("price_currency_code", countryCode);
            params.put("type", type);
            mSendingParams.put("SAMSUNG_ITEM", params);

            return this;
        }

        public BankCheckReceipt setDeveloperPayload(String payload) {
            mPost.put("developerPayload", payload);

            return this;
        }

        public BankCheckReceipt setVerifyUrl(@NonNull String verifyUrl) {
            mPost.put("verifyUrl", verifyUrl);
            return this;
        }

        public BankCheckReceipt setCarrierId(@NonNull String carrierId) {
            mPost.put("carrierId", carrierId);
            return this;
        }

        /**
         * The argument is stored under billing, separate from the carrierId key written by
         * setCarrierId.
         */
        public BankCheckReceipt setBilling(String carrierId) {
            mPost.put("billing", carrierId);

            return this;
        }
    }
}
