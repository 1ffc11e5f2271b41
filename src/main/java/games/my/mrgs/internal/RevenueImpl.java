/*
 * Immutable revenue record made by BuilderImpl: its constructor takes the required transaction id,
 * product id, price and currency, title and description are set by chained calls, and build
 * validates the required strings before creating the object. Getters turn a missing title or
 * description into an empty string, and toJson writes all six values under fixed keys.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSRevenue;

import org.json.JSONException;
import org.json.JSONObject;

public final class RevenueImpl extends MRGSRevenue {

    /**
     * Stays mutable after build; each build call creates a new RevenueImpl from the current
     * values.
     */
    public final static class BuilderImpl implements Builder {

        @NonNull
        private final String transactionId;
        @NonNull
        private final String productId;
        private final float price;
        @NonNull
        private final String priceCurrency;
        @Nullable
        private String title;
        @Nullable
        private String description;

        public BuilderImpl(@NonNull String transactionId,
                           @NonNull String productId,
                           float price,
                           @NonNull String priceCurrency) {
            this.transactionId = transactionId;
            this.productId = productId;
            this.price = price;
            this.priceCurrency = priceCurrency;
        }

        @NonNull
        @Override
        public MRGSRevenue build() {
            String errorMsg = null;
            // The checks run in order and each overwrites errorMsg, so when several are empty the
            // exception names the last one: an empty transactionId and an empty currency give the
            // currency message. Price is not checked, so zero or a negative value passes.
            if (transactionId.isEmpty()) {
                errorMsg = "transactionId is empty,this parameter is required";
            }
            if (productId.isEmpty()) {
                errorMsg = "productId is empty,this parameter is required";
            }
            if (priceCurrency.isEmpty()) {
                errorMsg = "priceCurrency is empty,this parameter is required";
            }
            if (errorMsg != null) {
                throw new IllegalArgumentException(errorMsg);
            }
            return new RevenueImpl(this);
        }

        @NonNull
        @Override
        public Builder setDescription(@Nullable String description) {
            this.description = description;
            return this;
        }

        @NonNull
        @Override
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * JSON keys used by toJson; the product id goes under "productId" and the currency under
     * "currency".
     */
    private static final String J_TRANSACTION_ID = "transactionId";
    private static final String J_DESCRIPTION = "description";
    private static final String J_TITLE = "title";
    private static final String J_PRICE = "price";
    private static final String J_PRICE_CURRENCY = "currency";
    private static final String J_SKU = "productId";

    @NonNull
    private final String transactionId;
    @NonNull
    private final String productId;
    private final float price;
    @NonNull
    private final String priceCurrency;
    @Nullable
    private final String title;
    @Nullable
    private final String description;

    /**
     * Copies the builder's values, so later setter calls on the builder do not change this object.
     */
    private RevenueImpl(@NonNull BuilderImpl builder) {
        transactionId = builder.transactionId;
        productId = builder.productId;
        price = builder.price;
        priceCurrency = builder.priceCurrency;
        title = builder.title;
        description = builder.description;
    }

    @NonNull
    @Override
    public String getDescription() {
        // Null becomes an empty string, so the getter and toJson both return a string.
        return description != null ? description : "";
    }

    @Override
    public float getPrice() {
        return price;
    }

    @NonNull
    @Override
    public String getPriceCurrency() {
        return priceCurrency;
    }

    @NonNull
    @Override
    public String getProductId() {
        return productId;
    }

    @NonNull
    @Override
    public String getTitle() {
        return title != null ? title : "";
    }

    @NonNull
    @Override
    public String getTransactionId() {
        return transactionId;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(J_TRANSACTION_ID, transactionId);
        json.put(J_SKU, productId);
        json.put(J_PRICE, price);
        json.put(J_PRICE_CURRENCY, priceCurrency);
        // Title and description go through the getters, so missing values are written as empty
        // strings rather than left out.
        json.put(J_TITLE, getTitle());
        json.put(J_DESCRIPTION, getDescription());
        return json;
    }

    @NonNull
    @Override
    public String toString() {
        // Unlike the getters, prints the raw fields, so a missing title or description shows as
        // null.
        return "MRGSRevenue{" +
                "transactionId='" + transactionId + '\'' +
                ", productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", priceCurrency='" + priceCurrency + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
