/*
 * Runs one HttpRequest through the client's interceptors. execute does this synchronously on the
 * caller's thread; enqueue goes through the client's dispatcher and wraps the callback in an
 * AsyncCall. AsyncCall submits itself to an executor, runs the chain and reports the outcome to
 * the callback. It tells the dispatcher it finished both when submission fails and when a run
 * completes.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

class CallImpl implements Call {

    private final RestClient client;

    private final HttpRequest originalRequest;

    public CallImpl(@NonNull RestClient client, @NonNull HttpRequest originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
    }

    @Override
    public void enqueue(Callback responseCallback) {
        client.dispatcher().enqueue(new AsyncCall(responseCallback));
    }

    @Override
    public HttpResponse execute() throws IOException {
        return getResponseWithInterceptorChain();
    }

    public final class AsyncCall implements Runnable {

        private final Callback callback;

        public AsyncCall(@NonNull Callback responseCallback) {
            callback = responseCallback;
        }

        /**
         * A rejected submission is reported to the callback as an InterruptedIOException with the
         * rejection as its cause. The finally block still releases the call from the dispatcher,
         * because run will never do it.
         */
        public void executeOn(ExecutorService executorService) {
            boolean success = false;
            try {
                executorService.execute(this);
                success = true;
            } catch (RejectedExecutionException e) {
                InterruptedIOException ioException = new InterruptedIOException(e.getMessage());
                ioException.initCause(e);
                callback.onFailure(CallImpl.this, ioException);
            } finally {
                if (!success) {
                    client.dispatcher().finished(this);
                }
            }
        }

        @Override
        public void run() {
            boolean signalledCallback = false;
            try {
                HttpResponse response = getResponseWithInterceptorChain();
                // Set before onResponse so that an IOException thrown by the callback itself is
                // not reported again through onFailure.
                signalledCallback = true;
                callback.onResponse(CallImpl.this, response);
            } catch (IOException e) {
                if (!signalledCallback) {
                    callback.onFailure(CallImpl.this, e);
                }
            } finally {
                client.dispatcher().finished(this);
            }
        }
    }

    public HttpResponse getResponseWithInterceptorChain() throws IOException {
        List<Interceptor> interceptors = new ArrayList<>(client.interceptors());
        // The server interceptor goes last, after all client interceptors, so it is the step that
        // performs the network request. The client's list is copied, so this append leaves the
        // client's list unchanged.
        interceptors.add(new CallServerInterceptor());

        Interceptor.Chain chain = new ChainImpl(
                originalRequest,
                this,
                interceptors,
                client.sslSocketFactory(),
                client.connectTimeoutMillis(),
                client.readTimeoutMillis(),
                0
        );
        return chain.proceed(originalRequest);
    }

    @Override
    public HttpRequest request() {
        return originalRequest;
    }

}
