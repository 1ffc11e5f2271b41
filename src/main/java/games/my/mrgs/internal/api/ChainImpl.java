/*
 * One position in the interceptor list. proceed hands the request to the interceptor at index,
 * together with a new chain at index + 1. Each interceptor continues the call by calling proceed
 * on the chain it received. A chain is never modified and shares the list, call, SSL factory and
 * timeouts with its successors.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public final class ChainImpl implements Interceptor.Chain {

    private final HttpRequest request;

    private final List<Interceptor> interceptors;

    private final int connectTimeout;

    private final int readTimeout;

    private final int index;

    private final Call call;

    private final SSLSocketFactory sslSocketFactory;

    public ChainImpl(
            @NonNull HttpRequest request,
            @NonNull Call call,
            @NonNull List<Interceptor> interceptors,
            @Nullable SSLSocketFactory sslSocketFactory,
            int connectTimeout,
            int readTimeout,
            int index
    ) {
        this.request = request;
        this.call = call;
        this.sslSocketFactory = sslSocketFactory;
        this.interceptors = interceptors;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.index = index;
    }

    @Override
    public int connectTimeoutMillis() {
        return connectTimeout;
    }

    @Override
    public int readTimeoutMillis() {
        return readTimeout;
    }

    @Override
    @Nullable
    public SSLSocketFactory sslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public Call call() {
        return call;
    }

    @Override
    public HttpRequest request() {
        return request;
    }

    @Override
    public HttpResponse proceed(HttpRequest request) throws IOException {
        // Take a list such as [logging, server]. Index 0 runs logging with a chain at 1, whose
        // proceed runs server with a chain at 2. A proceed from that last chain finds 2 >= size
        // and throws.
        if (index >= interceptors.size()) throw new IndexOutOfBoundsException();

        // The request passed in goes downstream, not the stored one, so an interceptor can replace
        // the request seen by later interceptors.
        ChainImpl next = new ChainImpl(request, call, interceptors, sslSocketFactory, connectTimeout, readTimeout, index + 1);
        Interceptor interceptor = interceptors.get(index);
        HttpResponse response = interceptor.intercept(next);
        // Every response must be non-null and carry a body, so callers of proceed can rely on
        // both.
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }

        if (response.body() == null) {
            throw new IllegalStateException("interceptor " + interceptor + " returned a response with no body");
        }
        return response;
    }

}
