/*
 * Parses the token endpoint's JSON reply into immutable fields and stamps it with the second, on
 * the elapsed-realtime clock, at which it was parsed. Missing optional fields become empty strings
 * or zero, and only access_token_expire is required.
 */
package games.my.mrgs.internal.auth;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthToken {
    private static final String J_ACCESS_TOKEN = "access_token";
    private static final String J_TOKEN_TYPE = "token_type";
    private static final String J_SCOPE = "scope";
    private static final String J_EXPIRES_IN = "expires_in";
    private static final String J_ACCESS_TOKEN_EXPIRE = "access_token_expire";

    public final String accessToken;
    public final String tokenType;
    public final String scope;
    public final int expireInSeconds;
    public final int accessTokenExpireSeconds;
    /**
     * Seconds since boot at parse time. AuthCenterImpl adds expireInSeconds to this value to get
     * the expiry second.
     */
    final int timestamp;


    public AuthToken(@NonNull String jsonStr) throws JSONException {
        final JSONObject json = new JSONObject(jsonStr);
        this.accessToken = json.optString(J_ACCESS_TOKEN);
        this.tokenType = json.optString(J_TOKEN_TYPE);
        this.scope = json.optString(J_SCOPE);
        // A missing expires_in gives 0, so the token counts as authorized only during the second
        // it was parsed.
        this.expireInSeconds = json.optInt(J_EXPIRES_IN);
        // getInt throws JSONException when the key is missing or not numeric, which rejects the
        // whole reply.
        this.accessTokenExpireSeconds = json.getInt(J_ACCESS_TOKEN_EXPIRE);
        this.timestamp = (int) (SystemClock.elapsedRealtime() / 1000);
    }
}
