package games.my.mrgs.internal.api;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.api.exceptions.AuthException;

import java.io.IOException;

/**
 * Sends a request again when it fails on the way, so that a host swapped by the host-swap
 * interceptor further down is tried at once. An authorization failure is not retried.
 */
public final class RetryRequestInterceptor implements Interceptor {

    /**
     * Two retries means at most three attempts in all.
     */
    private static final int MAX_RETRIES = 2;

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        final HttpRequest request = chain.request();
        int attempt = 0;
        while (true) {
            try {
                // Each attempt sends the same request object again.
                return chain.proceed(request);
            } catch (AuthException e) {
                throw e;
            } catch (IOException e) {
                // The first two failures raise attempt to 1 and then 2 and are retried. The third
                // failure is rethrown. Only an IOException leads to a retry.
                if (attempt++ >= MAX_RETRIES) {
                    throw e;
                }
                MRGSLog.vp("RetryRequestInterceptor retry " + attempt + " of " + request.url() + ", cause: " + e);
            }
        }
    }
}
