/*
 * Obtains and caches a bearer token through the client-credentials grant, and answers whether that
 * cached token is still usable. authorize posts the app id and secret as a form to the host's
 * OAuth URL and replaces the cached AuthToken with the parsed reply. The other methods only read
 * or clear that token. Expiry checks compare seconds of elapsed realtime since boot against the
 * token's creation second plus its lifetime, so wall-clock changes do not affect them.
 */
package games.my.mrgs.internal.auth;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.MRGSHost;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.MediaType;

import games.my.mrgs.internal.api.RestClient;

import java.io.IOException;

public class AuthCenterImpl implements AuthCenter {
    private static final String PARAM_CLIENT_ID = "client_id";
    private static final String PARAM_CLIENT_SECRET = "client_secret";
    private static final String PARAM_GRANT_TYPE = "grant_type";
    private static final String GRANT_TYPE_DEFAULT = "client_credentials";
    // 5 min * 60 sec
    private static final int LESS_THAN_5_MINUTES = (5 * 60);
    private final String appId;
    private final String appSecret;
    private final MRGSHost host;
    /**
     * Built once per instance and reused by every authorize call.
     */
    private final RestClient client = new RestClient.Builder()
            .build();
    @Nullable
    private AuthToken authToken = null;

    public AuthCenterImpl(@NonNull String appId, @NonNull String appSecret,
                          @NonNull MRGSHost host) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.host = host;
    }

    @Override
    public AuthToken authorize() throws IOException {
        final MRGSMap map = new MRGSMap();
        map.put(PARAM_CLIENT_ID, appId);
        map.put(PARAM_CLIENT_SECRET, appSecret);
        map.put(PARAM_GRANT_TYPE, GRANT_TYPE_DEFAULT);
        final HttpRequest.Body body = HttpRequest.Body
                .create(MediaType.APPLICATION_FORM, MRGS.formatForHTTP(map, null));

        final HttpRequest request = new HttpRequest.Builder()
                .url(host.getOauth())
                .post(body)
                .build();

        // A failed call throws here before the cached token is touched, so the previous token
        // stays in place.
        final HttpResponse response = client.newCall(request).execute();
        try {
            // Parse errors, such as a body without access_token_expire, are rewrapped as
            // IOException so callers deal with one exception type, and the cached token is left
            // unchanged.
            this.authToken = new AuthToken(response.body());
            return this.authToken;
        }
        catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    @Nullable
    public String getAccessToken() {
        // Reads the field once so the null check and the dereference see the same token.
        final AuthToken token = authToken;
        return token != null ? token.accessToken : null;
    }

    @Override
    public boolean isAuthorized() {
        if (authToken == null) {
            return false;
        }
        final int now = (int) (SystemClock.elapsedRealtime() / 1000);
        // Example: a token created at second 1000 with lifetime 3600 is authorized through second
        // 4600 and not from 4601.
        return (authToken.timestamp + authToken.expireInSeconds) - now >= 0;
    }


    @Override
    public boolean isSoonExpired() {
        if (authToken == null) {
            return true;
        }
        final int now = (int) (SystemClock.elapsedRealtime() / 1000);
        // In the same example, remaining time reaches 300 at second 4300, and this returns true
        // from then on. A missing token also counts as soon expired.
        return ((authToken.timestamp + authToken.expireInSeconds) - now) <= LESS_THAN_5_MINUTES;
    }

    @Override
    public void reset() {
        // With the token cleared, isAuthorized is false, so the next intercept in
        // AuthHeaderProvider calls authorize again.
        authToken = null;
    }
}
