/*
 * The engine's stand-in for PriceFetcher's native callback: each call is logged under "Engine".
 */
package engine;

import android.util.Log;

import com.prilarex.payments.PriceFetcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(PriceFetcher.class)
public class ShadowPriceFetcher
{
    @Implementation
    public static void onSkuDetailsResponse(int instanceId, int responseCode, ArrayList<String> listOfStrings, String type)
    {
        Log.i("Engine", "onSkuDetailsResponse id=" + instanceId + " code=" + responseCode + " skus=" + listOfStrings + " type=" + type);
    }
}
