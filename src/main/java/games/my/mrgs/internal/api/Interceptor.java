package games.my.mrgs.internal.api;

import androidx.annotation.Nullable;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Observes, changes or answers a request on its way to the server; each one hands on through
 * {@link Chain#proceed(HttpRequest)}.
 */
public interface Interceptor {

    /**
     * Either returns a response of its own or passes the request on with chain.proceed; an
     * IOException fails the call.
     */
    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {
        HttpRequest request();

        HttpResponse proceed(HttpRequest request) throws IOException;

        Call call();

        int connectTimeoutMillis();

        int readTimeoutMillis();

        @Nullable
        SSLSocketFactory sslSocketFactory();
    }
}
