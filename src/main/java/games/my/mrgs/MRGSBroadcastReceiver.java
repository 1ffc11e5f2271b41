package games.my.mrgs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.MRGSMobTrackingDispatcher;
import games.my.mrgs.utils.MRGSStringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the install referrer and keeps its parameters until MRGService has reported them
 * ("Tracking" request); after a confirmed report only the marker "_mrgs_removed" is kept.
 */
public class MRGSBroadcastReceiver extends BroadcastReceiver {

    private static final String REFERRER_EXTRA = "referrer";
    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String REFERRAL_PARAMS_KEY = "MRGSReferralParams";
    private static final String REMOVED_MARKER = "_mrgs_removed";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String referrer = intent.getStringExtra(REFERRER_EXTRA);
        if (MRGSStringUtils.isNotEmpty(referrer)) {
            // The "?" makes the referrer a query so Uri can split and decode its pairs, e.g.
            // "utm_source=a&utm_medium=b" gives {"utm_source":"a","utm_medium":"b"}.
            final Uri uri = Uri.parse("?" + referrer);
            final JSONObject params = new JSONObject();
            try {
                for (String name : uri.getQueryParameterNames()) {
                    // For a name that appears twice, getQueryParameter keeps the first value.
                    params.put(name, uri.getQueryParameter(name));
                }
            } catch (JSONException e) {
                MRGSLog.error("MRGSBroadcastReceiver couldn't keep referrer " + referrer, e);
            }
            // Saved even after a failed put, and it replaces whatever was stored before, including
            // the removal marker.
            MRGS.setUserDefaults(REFERRAL_PARAMS_KEY, params.toString());
        }
        // Dispatched whether or not a referrer came.
        MRGSMobTrackingDispatcher.dispatchBroadcastReceiverResult(context, intent);
    }

    /**
     * The application was installed from a vendor's store; the vendor is passed on as the
     * referrer's utm_source.
     */
    public static void onVendorReceive(@NonNull Context context, @NonNull String vendor) {
        final Intent intent = new Intent(INSTALL_REFERRER);
        // The vendor is encoded so that '&' or '=' in it cannot add parameters. onReceive is not
        // called here, so nothing is saved under MRGSReferralParams.
        intent.putExtra(REFERRER_EXTRA, "utm_source=" + Uri.encode(vendor));
        MRGSMobTrackingDispatcher.dispatchBroadcastReceiverResult(context, intent);
    }

    @NonNull
    public static Map<String, String> retrieveReferralParams() {
        final Map<String, String> result = new HashMap<>();
        final String stored = MRGS.getUserDefaults(REFERRAL_PARAMS_KEY, null);
        if (MRGSStringUtils.isNotEmpty(stored)) {
            try {
                final JSONObject json = new JSONObject(stored);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    final String key = keys.next();
                    // optString turns non-string values into text.
                    result.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                MRGSLog.error("MRGSBroadcastReceiver couldn't read referral params", e);
            }
        }
        return result;
    }

    public static void removeReferralParams() {
        // After removal, retrieveReferralParams returns {"_mrgs_removed":"1"} rather than an empty
        // map.
        MRGS.setUserDefaults(REFERRAL_PARAMS_KEY, "{\"" + REMOVED_MARKER + "\":\"1\"}");
    }
}
