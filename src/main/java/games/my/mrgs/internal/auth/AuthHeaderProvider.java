/*
 * Adds a bearer Authorization header to each request that passes through the interceptor chain,
 * getting a token from AuthCenter first when none is valid. A 405 reply clears the stored token so
 * the following request authorizes again.
 */
package games.my.mrgs.internal.auth;

import androidx.annotation.NonNull;

import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.Interceptor;

import java.io.IOException;

/**
 * Interceptor that checks whether token we got expired and refreshes it if needed.
 */
public final class AuthHeaderProvider implements Interceptor {
    private static final String AUTH_HEADER = "Authorization";
    private final AuthCenter authCenter;

    public AuthHeaderProvider(@NonNull AuthCenter authCenter) {
        this.authCenter = authCenter;
    }

    private HttpResponse continueWithAuth(final Interceptor.Chain chain) throws IOException {
        final HttpRequest request = chain.request()
                .newBuilder()
                .addHeader(AUTH_HEADER, "Bearer " + authCenter.getAccessToken())
                .build();

        return chain.proceed(request);
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        if (authCenter.isAuthorized() && !authCenter.isSoonExpired()) {
            return continueWithAuth(chain);
        }

        // Locking on the shared AuthCenter and re-checking inside the lock lets only the first of
        // several concurrent callers run authorize. The others find the new token once they get
        // the lock.
        synchronized (authCenter) {
            if (!authCenter.isAuthorized()) {
                authCenter.authorize();
            }
        }

        // Reached when authorize returned a token whose lifetime has already lapsed. A failing
        // authorize throws earlier and its exception leaves intercept directly.
        if (!authCenter.isAuthorized()) {
            throw new IOException("token is null");
        }

        final HttpResponse response = continueWithAuth(chain);
        // The response is still returned to the caller; only later requests see the reset.
        if (response.code() == 405) {
            authCenter.reset();
        }
        return response;
    }
}
