/*
 * Turns a store's purchase data, given as raw JSON strings and signatures, into an
 * MRGSRequest.BankCheckReceipt that carries product, price, transaction and user fields. Callers
 * get an event from one static factory per store and then call toRequest. Each store subclass
 * first rejects empty inputs in checkPreconditions, then parses its JSON with
 * MRGSJson.mapWithString and copies fields into the request, using empty strings for absent keys.
 * Every subclass passes true for statOnly, fixes its own billing string and fills the user id from
 * getUserId, while the custom variant only holds an MRGSRevenue and cannot produce a request.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.MRGSRequest;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.optional.Optional;

/**
 * The constructor is private, so the only subclasses are the nested ones below and instances come
 * only from the static factories.
 */
@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public abstract class MRGSPurchaseEvent {

    // Billing name written into each request with setBilling; each subclass passes its own
    // constant, for example "google" or "samsung".
    protected final String billing;
    // Passed as the first argument of every BankCheckReceipt built here; all subclasses set it to
    // true.
    protected final boolean statOnly;

    private MRGSPurchaseEvent(@NonNull String billing, boolean statOnly) {
        this.billing = billing;
        this.statOnly = statOnly;
    }

    // Builds a new request on each call; store implementations throw IllegalArgumentException when
    // a required input is empty, and the custom variant throws on every call.
    @NonNull
    public abstract MRGSRequest toRequest() throws IllegalArgumentException;

    // Reads the current user from MRGSUsers at call time, so requests built before and after a
    // user change can differ; gives an empty string when no user id is present.
    public final String getUserId() {
        return MRGSUsers.getInstance().getCurrentUserIdOptional().orElse("");
    }

    // Takes the product details JSON, the purchase JSON and its signature; nothing is checked
    // until toRequest runs.
    @NonNull
    public static MRGSPurchaseEvent google(@NonNull String skuDetails,
                                           @NonNull String purchaseData,
                                           @NonNull String dataSignature) {
        return new GooglePurchaseEvent(skuDetails, purchaseData, dataSignature);
    }

    // Same as the three-argument overload with a null carrier id, so the request built from it
    // never gets a carrier id.
    @NonNull
    public static MRGSPurchaseEvent huawei(@NonNull String inAppPurchaseDataJson,
                                           @NonNull String inAppDataSignature) {
        return new HuaweiPurchaseEvent(inAppPurchaseDataJson, inAppDataSignature, null);
    }

    @NonNull
    public static MRGSPurchaseEvent huawei(@NonNull String inAppPurchaseDataJson,
                                           @NonNull String inAppDataSignature,
                                           @Nullable String carrierId) {
        return new HuaweiPurchaseEvent(inAppPurchaseDataJson, inAppDataSignature, carrierId);
    }

    // Takes the product, receipt and user data JSON strings, all three required by toRequest.
    @NonNull
    public static MRGSPurchaseEvent amazon(@NonNull String productJson,
                                           @NonNull String receiptJson,
                                           @NonNull String userDataJson) {
        return new AmazonPurchaseEvent(productJson, receiptJson, userDataJson);
    }

    // Takes the product JSON and the purchase JSON, both required by toRequest.
    @NonNull
    public static MRGSPurchaseEvent samsung(@NonNull String productVoJson,
                                            @NonNull String purchaseVoJson) {
        return new SamsungPurchaseEvent(productVoJson, purchaseVoJson);
    }

    // Wraps an already built MRGSRevenue; toRequest on the result throws, so its data is read
    // through getRevenue instead.
    @NonNull
    public static MRGSPurchaseEvent custom(@NonNull MRGSRevenue revenue) {
        return new CustomPurchaseEvent(revenue);
    }

    // Reads sku, type, title, description and price from the product JSON, the receipt id from the
    // receipt JSON, and the store's user id from the user data JSON.
    public static class AmazonPurchaseEvent extends MRGSPurchaseEvent {

        private static final String BILLING_AMAZON = "amazon";
        private static final String J_SKU = "sku";
        private static final String J_PRODUCT_TYPE = "productType";
        private static final String J_TITLE = "title";
        private static final String J_DESCRIPTION = "description";
        private static final String J_PRICE = "price";
        private static final String J_RECEIPT_ID = "receiptId";
        private static final String J_USER_ID = "userId";

        private final String productJson;
        private final String receiptJson;
        private final String userDataJson;

        private AmazonPurchaseEvent(@NonNull String productJson,
                                    @NonNull String receiptJson,
                                    @NonNull String userDataJson) {
            super(BILLING_AMAZON, true);
            this.productJson = productJson;
            this.receiptJson = receiptJson;
            this.userDataJson = userDataJson;
        }

        /**
         * All three strings are required; the checks run in argument order, so the first empty one
         * decides the message.
         */
        private void checkPreconditions() throws IllegalArgumentException {
            if (MRGSStringUtils.isEmpty(productJson)) {
                throw new IllegalArgumentException("productJson - cannot be null or empty");
            }

            if (MRGSStringUtils.isEmpty(receiptJson)) {
                throw new IllegalArgumentException("receiptJson - cannot be null or empty");
            }

            if (MRGSStringUtils.isEmpty(userDataJson)) {
                throw new IllegalArgumentException("userDataJson - cannot be null or empty");
            }
        }

        @NonNull
        @Override
        public MRGSRequest toRequest() throws IllegalArgumentException {
            checkPreconditions();

            MRGSRequest.BankCheckReceipt request = new MRGSRequest.BankCheckReceipt(statOnly, true);
            request.setBilling(billing);

            @SuppressWarnings("UnnecessaryLocalVariable")
            MRGSMap product = MRGSJson.mapWithString(productJson);
            request.setProductSku((String) product.get(J_SKU, ""));
            request.setProductType((String) product.get(J_PRODUCT_TYPE, ""));
            request.setProductTitle((String) product.get(J_TITLE, ""));
            request.setProductDescription((String) product.get(J_DESCRIPTION, ""));
            // The price is passed on as the string found under price, with no numeric conversion
            // and no currency.
            request.setPrice((String) product.get(J_PRICE, ""));

            MRGSMap receipt = MRGSJson.mapWithString(receiptJson);
            request.setTransactionId((String) receipt.get(J_RECEIPT_ID, ""));

            MRGSMap userData = MRGSJson.mapWithString(userDataJson);
            // The request user is the current MRGS user, while the transaction user is the store's
            // own userId from the user data JSON; the two fill different fields.
            request.setUserId(getUserId());
            request.setTransactionUser((String) userData.get(J_USER_ID, ""));

            return request;
        }
    }

    // Combines the sku details JSON with the purchase JSON; the purchase JSON and signature also
    // go into the receipt and again, unchanged, through setGooglePurchaseInfo.
    public static class GooglePurchaseEvent extends MRGSPurchaseEvent {

        private static final String BILLING_GOOGLE = "google";
        private static final String J_PRODUCT_ID = "productId";
        private static final String J_TITLE = "title";
        private static final String J_TYPE = "type";
        private static final String J_DESCRIPTION = "description";
        private static final String J_PRICE = "price";
        private static final String J_SIGNATURE = "signature";
        private static final String J_DATA = "data";
        private static final String J_QUANTITY = "quantity";

        final String skuDetails;
        final String purchaseData;
        final String dataSignature;

        private GooglePurchaseEvent(@NonNull String skuDetails,
                                    @NonNull String purchaseData,
                                    @NonNull String dataSignature) {
            super(BILLING_GOOGLE, true);
            this.skuDetails = skuDetails;
            this.purchaseData = purchaseData;
            this.dataSignature = dataSignature;
        }

        private void checkPreconditions() throws IllegalArgumentException {
            if (MRGSStringUtils.isEmpty(skuDetails)) {
                throw new IllegalArgumentException("skuDetails - cannot be null or empty");
            }

            if (MRGSStringUtils.isEmpty(purchaseData)) {
                throw new IllegalArgumentException("purchaseData - cannot be null or empty");
            }

            if (MRGSStringUtils.isEmpty(dataSignature)) {
                throw new IllegalArgumentException("dataSignature - cannot be null or empty");
            }
        }

        /**
         * Empty when the details lack price_currency_code, which makes toRequest fall back to the
         * display price string.
         */
        private Optional<String> getCurrency(MRGSMap product) {
            String currencyCode = (String) product.get("price_currency_code");
            if (currencyCode != null) {
                return Optional.of(currencyCode);
            }
            return Optional.empty();
        }

        /**
         * Converts micro-units to a unit price: 990000 becomes 0.99. The value is parsed from its
         * text form, so a numeric or a string JSON value both work.
         */
        private Optional<Double> getPriceDouble(MRGSMap product) {
            Object price = product.get("price_amount_micros");
            if (price != null) {
                Double priceDouble = Double.parseDouble(price.toString()) * 0.000001d;
                return Optional.of(priceDouble);
            }
            return Optional.empty();
        }

        /**
         * Test product ids get a new id on each call, generateUniqueId followed by the Unix time,
         * so repeated test purchases never share an id. Otherwise the purchase's orderId is used,
         * and when that key is missing the id is the md5 of productId, purchaseTime and
         * purchaseToken joined as text, which stays the same for the same purchase.
         */
        private String getTransactionId(String productId, MRGSMap purchase) {

            // reserved ids for tests
            String androidTestPurchased = "android.test.purchased";
            String androidTestReward = "android.test.reward";

            if (androidTestPurchased.equals(productId) || androidTestReward.equals(productId)) {
                return MRGS.generateUniqueId() + MRGS.timeUnix();
            }

            if (!purchase.containsKey("orderId")) {
                // The leading empty string makes the whole + chain string concatenation rather
                // than numeric addition.
                String md5 = "" + purchase.get("productId") + purchase.get("purchaseTime") + purchase.get("purchaseToken");
                return MRGS.md5(md5);
            } else {
                return purchase.valueForKey("orderId").toString();
            }
        }

        @NonNull
        @Override
        public MRGSRequest toRequest() throws IllegalArgumentException {
            checkPreconditions();

            @SuppressWarnings("UnnecessaryLocalVariable")
            MRGSMap purchase = MRGSJson.mapWithString(purchaseData);
            MRGSMap product = MRGSJson.mapWithString(skuDetails);

            String productId = (String) product.get(J_PRODUCT_ID, "");
            String title = (String) product.get(J_TITLE, "");
            String description = (String) product.get(J_DESCRIPTION, "");
            String type = (String) product.get(J_TYPE, "");
            String transactionId = getTransactionId(productId, purchase);
            Optional<Double> price = getPriceDouble(product);
            Optional<String> currencyCode = getCurrency(product);
            String productPrice = (String) product.get(J_PRICE, "");
            // The receipt is a new JSON object holding the signature and the untouched purchase
            // JSON under signature and data.
            String transactionReceipt = MRGSJson.stringWithMap(new MRGSMap()
                    .addObject(J_SIGNATURE, dataSignature)
                    .addObject(J_DATA, purchaseData));
            // A purchase without quantity counts as one.
            Integer quantity = (Integer) purchase.get(J_QUANTITY, 1);

            MRGSRequest.BankCheckReceipt request = new MRGSRequest.BankCheckReceipt(statOnly, true);
            request.setProductSku(productId);
            request.setProductDescription(description);
            request.setProductTitle(title);
            request.setProductType(type);
            request.setUserId(getUserId());
            request.setTransactionId(transactionId);
            request.setTransactionReceipt(transactionReceipt);
            request.setBilling(this.billing);
            request.setQuantity(quantity);
            request.setGooglePurchaseInfo(skuDetails, purchaseData, dataSignature);

            // A numeric price with currency is sent only when both micros and currency code exist;
            // otherwise the display string under price, empty if absent, is sent.
            if (price.isPresent() && currencyCode.isPresent()) {
                request.setPrice(price.get(), currencyCode.get());
            } else {
                request.setPrice(productPrice);
            }

            return request;
        }
    }

    // Everything is read from the single purchase data JSON; the signature is used only inside the
    // receipt.
    public static class HuaweiPurchaseEvent extends MRGSPurchaseEvent {

        private static final String BILLING_HUAWEI = "huawei";

        private static final String J_ORDER_ID = "orderId";
        private static final String J_PRODUCT_ID = "productId";
        private static final String J_PRODUCT_NAME = "productName";
        private static final String J_CURRENCY = "currency";
        private static final String J_TYPE = "kind";
        private static final String J_PRICE = "price";
        private static final String J_DATA = "data";
        private static final String J_SIGNATURE = "signature";

        final String inAppPurchaseDataJson;
        final String inAppSignature;
        final String carrierId;

        private HuaweiPurchaseEvent(@NonNull String inAppPurchaseDataJson, @NonNull String inAppSignature, @Nullable String carrierId) {
            super("huawei", true);

            this.inAppPurchaseDataJson = inAppPurchaseDataJson;
            this.inAppSignature = inAppSignature;
            this.carrierId = carrierId;
        }

        private void checkPreconditions() throws IllegalArgumentException {
            if (MRGSStringUtils.isEmpty(inAppPurchaseDataJson)) {
                throw new IllegalArgumentException("inAppPurchaseDataJson - cannot be null or empty");
            }

            if (MRGSStringUtils.isEmpty(inAppSignature)) {
                throw new IllegalArgumentException("inAppSignature - cannot be null or empty");
            }
        }

        /**
         * The price field is taken as hundredths of a unit: 199 gives 1.99.
         */
        private Optional<Double> getPriceDouble(@NonNull MRGSMap purchase) {
            Object price = purchase.get(J_PRICE);
            if (price != null) {
                Double priceDouble = Double.parseDouble(price.toString()) * 0.01d;
                return Optional.of(priceDouble);
            }
            return Optional.empty();
        }
        /**
         * Scales the same field to micro-units for setHuaweiPurchaseInfo: 199 times 10000 gives
         * 1990000. Integer.parseInt needs whole-number text, so a fractional price throws
         * NumberFormatException.
         */
        private Optional<Integer> getPriceMicros(@NonNull MRGSMap purchase) {
            Object price = purchase.get(J_PRICE);
            if (price != null) {
                Integer priceMicros = Integer.parseInt(price.toString()) * 10000;
                return Optional.of(priceMicros);
            }
            return Optional.empty();
        }

        /**
         * Maps kind 0, 1 and 2 to cons, noncons and subs; a missing kind defaults to -1 and that
         * or any other value gives unknown.
         */
        @NonNull
        private String getType(@NonNull MRGSMap purchase) {
            int type = (Integer) purchase.get(J_TYPE, -1);

            switch (type) {
                case 0:
                    return "cons";
                case 1:
                    return "noncons";
                case 2:
                    return "subs";
                default:
                    return "unknown";
            }
        }

        @Override
        @NonNull
        public MRGSRequest toRequest() throws IllegalArgumentException {
            checkPreconditions();

            @SuppressWarnings("UnnecessaryLocalVariable")
            MRGSMap purchase = MRGSJson.mapWithString(inAppPurchaseDataJson);

            String productId = (String) purchase.get(J_PRODUCT_ID, "");
            @SuppressWarnings("UnnecessaryLocalVariable")
            String title = (String) purchase.get(J_PRODUCT_NAME, "");
            String type = getType(purchase);
            String orderId = (String) purchase.get(J_ORDER_ID, "");
            Optional<Double> price = getPriceDouble(purchase);
            String currency = (String) purchase.get(J_CURRENCY, "");
            String receipt = MRGSJson.stringWithMap(new MRGSMap()
                    .addObject(J_SIGNATURE, inAppSignature)
                    .addObject(J_DATA, inAppPurchaseDataJson));

            MRGSRequest.BankCheckReceipt request = new MRGSRequest.BankCheckReceipt(statOnly, true);
            request.setProductSku(productId);
            request.setProductTitle(title);
            request.setProductType(type);
            request.setUserId(getUserId());
            request.setTransactionId(orderId);
            request.setTransactionReceipt(receipt);
            request.setBilling(this.billing);
            // Without a price the micros argument falls back to 0.
            request.setHuaweiPurchaseInfo(productId, orderId, type, getPriceMicros(purchase).orElse(0), currency);
            // Set only for a non-empty carrier id, so events from the two-argument factory never
            // carry one.
            if (MRGSStringUtils.isNotEmpty(this.carrierId)) {
                request.setCarrierId(this.carrierId);
            }
            // Unlike the other stores there is no string fallback: without both a price and a
            // non-empty currency no price is set at all.
            if (price.isPresent() && currency.length() > 0) {
                request.setPrice(price.get(), currency);
            }
            return request;
        }
    }

    // Reads item data from the product JSON and payment data from the purchase JSON; the purchase
    // id itself serves as the receipt.
    public static class SamsungPurchaseEvent extends MRGSPurchaseEvent {

        private static final String BILLING_SAMSUNG = "samsung";

        private static final String J_PAYMENT_ID = "mPaymentId";
        private static final String J_PURCHASE_ID = "mPurchaseId";
        private static final String J_VERIFY_URL = "mVerifyUrl";

        private static final String J_SKU = "mItemId";
        private static final String J_TITLE = "mItemName";
        private static final String J_TYPE = "mType";
        private static final String J_DESCRIPTION = "mItemDesc";
        private static final String J_PRICE_STRING = "mItemPriceString";
        private static final String J_CURRENCY_CODE = "mCurrencyCode";
        private static final String J_PRICE = "mItemPrice";

        final String productVoJson;
        final String purchaseVoJson;

        private SamsungPurchaseEvent(@NonNull String productVoJson, @NonNull String purchaseVoJson) {
            super(BILLING_SAMSUNG, true);
            this.productVoJson = productVoJson;
            this.purchaseVoJson = purchaseVoJson;
        }

        private void checkPreconditions() throws IllegalArgumentException {
            if (MRGSStringUtils.isEmpty(productVoJson)) {
                throw new IllegalArgumentException("productVoJson - cannot be null or empty");
            }

            if (MRGSStringUtils.isEmpty(purchaseVoJson)) {
                throw new IllegalArgumentException("purchaseVoJson - cannot be null or empty");
            }
        }

        private Optional<String> getCurrency(MRGSMap product) {
            String currencyCode = (String) product.get(J_CURRENCY_CODE);

            if (currencyCode != null) {
                return Optional.of(currencyCode);
            }

            return Optional.empty();
        }

        /**
         * Casts mItemPrice straight to Double, so the parsed value has to be a Double already or
         * the cast throws ClassCastException.
         */
        private Optional<Double> getPrice(MRGSMap product) {
            Double price = (Double) product.get(J_PRICE);

            if (price != null) {
                return Optional.of(price);
            }

            return Optional.empty();
        }

        /**
         * Scales the price to micro-units and rounds to a whole number before turning it into
         * text: 0.99 gives "990000".
         */
        private Optional<String> getPriceMicros(MRGSMap product) {
            Double price = (Double) product.get(J_PRICE);

            if (price != null) {
                return Optional.of(String.valueOf(Math.round(price * 1000000)));
            }

            return Optional.empty();
        }

        @Override
        @NonNull
        public MRGSRequest toRequest() throws IllegalArgumentException {
            checkPreconditions();

            MRGSRequest.BankCheckReceipt request = new MRGSRequest.BankCheckReceipt(statOnly, true);
            request.setBilling(this.billing);
            request.setUserId(getUserId());

            @SuppressWarnings("UnnecessaryLocalVariable")
            MRGSMap product = MRGSJson.mapWithString(productVoJson);
            String productId = (String) product.get(J_SKU, "");
            request.setProductSku(productId);

            String type = (String) product.get(J_TYPE, "");
            request.setProductType(type);

            request.setProductTitle((String) product.get(J_TITLE, ""));
            request.setProductDescription((String) product.get(J_DESCRIPTION, ""));

            Optional<Double> price = getPrice(product);
            Optional<String> currency = getCurrency(product);
            // Numeric price with currency when both are present, otherwise the display string
            // under mItemPriceString, empty if absent.
            if (price.isPresent() && currency.isPresent()) {
                request.setPrice(price.get(), currency.get());
            } else {
                request.setPrice((String) product.get(J_PRICE_STRING, ""));
            }

            @SuppressWarnings("UnnecessaryLocalVariable")
            MRGSMap purchase = MRGSJson.mapWithString(purchaseVoJson);
            String paymentId = (String) purchase.get(J_PAYMENT_ID, "");
            request.setTransactionId(paymentId);
            request.setTransactionReceipt((String) purchase.get(J_PURCHASE_ID, ""));

            // The verify URL is set only when present and non-empty.
            String verifyUrl = (String) purchase.get(J_VERIFY_URL, "");
            if (verifyUrl != null && verifyUrl.length() > 0) {
                request.setVerifyUrl(verifyUrl);
            }

            // A missing price or currency arrives here as "0" and an empty string.
            request.setSamsungPurchaseInfo(productId, paymentId, type, getPriceMicros(product).orElse("0"), currency.orElse(""));

            return request;
        }
    }

    // Holds only the revenue and never produces a request.
    public static class CustomPurchaseEvent extends MRGSPurchaseEvent {

        private static final String BILLING_CUSTOM = "custom";

        @NonNull
        private final MRGSRevenue revenue;

        private CustomPurchaseEvent(@NonNull MRGSRevenue revenue) {
            super(BILLING_CUSTOM, true);
            this.revenue = revenue;
        }

        @NonNull
        public MRGSRevenue getRevenue() {
            return revenue;
        }

        @NonNull
        @Override
        public MRGSRequest toRequest() {
            // Throws on every call, whatever the revenue holds.
            throw new IllegalArgumentException("CustomPurchaseEvent can't converted to MRGSRequest.");
        }
    }
}
