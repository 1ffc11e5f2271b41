/*
 * The engine's stand-in for PaymentSystem's native callbacks: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.payments.PaymentSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(PaymentSystem.class)
public class ShadowPaymentSystem
{
    @Implementation
    public static void onConsume(int instanceId, int responseCode, String purchaseToken, String[] responseData)
    {
        Log.i("Engine", "onConsume id=" + instanceId + " code=" + responseCode + " token=" + purchaseToken + " owned=" + Arrays.toString(responseData));
    }

    @Implementation
    public static void onPurchase(int instanceId, String[] purchaseToken, String[] signature, String[] responseData)
    {
        Log.i("Engine", "onPurchase id=" + instanceId + " jsons=" + Arrays.toString(purchaseToken) + " signatures=" + Arrays.toString(signature) + " owned=" + Arrays.toString(responseData));
    }

    @Implementation
    public static void onPurchaseError(int instanceId, int responseCode)
    {
        Log.i("Engine", "onPurchaseError id=" + instanceId + " code=" + responseCode);
    }
}
