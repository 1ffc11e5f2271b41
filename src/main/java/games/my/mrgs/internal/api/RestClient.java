/*
 * Holds the settings shared by all of its calls: a fixed list of interceptors, connect and read
 * timeouts in milliseconds, an optional TLS socket factory and one Dispatcher. newCall wraps a
 * request in a CallImpl bound to this client. The Dispatcher records each enqueued call as
 * running, hands it to a cached thread pool and forgets it when finished is called. All settings
 * are fixed when build() runs.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP client: its interceptors, timeouts and TLS socket factory apply to every call it makes.
 */
public final class RestClient {

    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private final List<Interceptor> interceptors;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    @Nullable
    private final SSLSocketFactory sslSocketFactory;
    /**
     * Each client gets its own Dispatcher, and with it its own thread pool.
     */
    private final Dispatcher dispatcher = new Dispatcher();

    private RestClient(@NonNull Builder builder) {
        // Copied and then wrapped, so interceptors added to the builder later don't reach this
        // client. The order in which they were added is kept.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.sslSocketFactory = builder.sslSocketFactory;
    }

    @NonNull
    public Call newCall(@NonNull HttpRequest request) {
        return new CallImpl(this, request);
    }

    @NonNull
    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public int connectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public int readTimeoutMillis() {
        return readTimeoutMillis;
    }

    @Nullable
    public SSLSocketFactory sslSocketFactory() {
        return sslSocketFactory;
    }

    @NonNull
    public Dispatcher dispatcher() {
        return dispatcher;
    }

    /**
     * Runs enqueued calls on a pool of its own and keeps track of the ones running.
     */
    public static final class Dispatcher {
        /**
         * A cached pool starts a new thread whenever none is idle, so nothing here limits how many
         * calls run at the same time.
         */
        private final ExecutorService executorService = Executors.newCachedThreadPool();
        private final Set<CallImpl.AsyncCall> runningCalls = new HashSet<>();

        void enqueue(@NonNull CallImpl.AsyncCall call) {
            // The call is recorded before executeOn, so it is already in the set if it finishes at
            // once. Otherwise finished could remove it before it was added, leaving a stale entry.
            synchronized (runningCalls) {
                runningCalls.add(call);
            }
            call.executeOn(executorService);
        }

        void finished(@NonNull CallImpl.AsyncCall call) {
            synchronized (runningCalls) {
                runningCalls.remove(call);
            }
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * Both timeouts default to 30 s, that is 30000 ms.
         */
        private int connectTimeoutMillis = DEFAULT_TIMEOUT_SECONDS * 1000;
        private int readTimeoutMillis = DEFAULT_TIMEOUT_SECONDS * 1000;
        @Nullable
        private SSLSocketFactory sslSocketFactory = NoSslTrustingFactory.provide();

        @NonNull
        public Builder addInterceptor(@NonNull Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        @NonNull
        public Builder connectTimeout(long timeout, @NonNull TimeUnit unit) {
            // Stores the value returned by ApiUtils.checkTimeout in the milliseconds field. Both
            // setters pass the same name, "timeout".
            connectTimeoutMillis = ApiUtils.checkTimeout("timeout", timeout, unit);
            return this;
        }

        @NonNull
        public Builder readTimeout(long timeout, @NonNull TimeUnit unit) {
            readTimeoutMillis = ApiUtils.checkTimeout("timeout", timeout, unit);
            return this;
        }

        @NonNull
        public RestClient build() {
            return new RestClient(this);
        }
    }
}
