/*
 * Describes one revenue entry with product id, transaction id, title, description, price and
 * currency, created through a Builder implemented in RevenueImpl. newBuilder takes the required
 * fields, the builder adds the optional title and description, and build returns the entry. toJson
 * renders the entry and may throw JSONException.
 */
package games.my.mrgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.RevenueImpl;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public abstract class MRGSRevenue {

    public interface Builder {
        @NonNull
        Builder setTitle(@Nullable String title);

        @NonNull
        Builder setDescription(@Nullable String description);

        @NonNull
        MRGSRevenue build();
    }

    @NonNull
    public static Builder newBuilder(
            @NonNull String productID,
            @NonNull String transactionID,
            float price,
            @NonNull String priceCurrency
    ) {
        // BuilderImpl takes the transaction id before the product id, the reverse of this method's
        // parameter order, so swapping these arguments would mix the two ids up.
        return new RevenueImpl.BuilderImpl(
                transactionID,
                productID,
                price,
                priceCurrency
        );
    }

    @NonNull
    public abstract String getProductId();

    @NonNull
    public abstract String getTransactionId();

    @NonNull
    public abstract String getTitle();

    @NonNull
    public abstract String getDescription();

    public abstract float getPrice();

    @NonNull
    public abstract String getPriceCurrency();

    public abstract JSONObject toJson() throws JSONException;
}
