/*
 * Receiver interface for tracking callbacks: metric events by string or int id with an institution
 * id and two extra ints, purchases given as strings, user id changes, broadcast intents and
 * purchase update results.
 */
package games.my.mrgs.internal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface MobTrackingBridge {

    void onNewMetricEvent(String event, int institutionId, int a1, int a2);

    void onNewMetricEvent(int event, int institutionId, int a1, int a2);

    void onNewMetricPurchase(@NonNull String productId, @NonNull String price, @NonNull String currency);

    void onNewUserId(@Nullable String userId);

    void onBroadcastReceiverResult(Context context, Intent intent);

    void onPurchaseUpdated(int result, List<Object> purchases);
}
