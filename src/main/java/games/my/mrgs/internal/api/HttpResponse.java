/*
 * Holds one received response: the request it answers, the status code, the message, the headers
 * and the whole body as text, all fixed once built. The builder accepts any subset of these. An
 * unset message becomes "" and an unset code stays -1, while the request and body may remain null.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import games.my.mrgs.utils.MRGSPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP response with its whole body read as text.
 */
public final class HttpResponse {

    private final HttpRequest request;
    private final int code;
    private final String message;
    private final List<MRGSPair<String, String>> headers;
    private final String body;

    private HttpResponse(@NonNull Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        // A null message becomes "", so message() can keep its NonNull promise.
        this.message = builder.message != null ? builder.message : "";
        // Copied and wrapped, so the builder's list can't change a built response. A header value
        // may be null, because addHeader doesn't require one.
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
    }

    public HttpRequest request() {
        return request;
    }

    public int code() {
        return code;
    }

    @NonNull
    public String message() {
        return message;
    }

    @NonNull
    public List<MRGSPair<String, String>> headers() {
        return headers;
    }

    public String body() {
        return body;
    }

    /**
     * @return whether the code is in the 2xx range
     */
    public boolean isSuccessful() {
        // Example: 204 passes, while 304 and the unset default of -1 do not.
        return code >= 200 && code < 300;
    }

    public static final class Builder {
        private HttpRequest request;
        /**
         * -1 marks a code that was never set, and isSuccessful treats it as a failure.
         */
        private int code = -1;
        private String message;
        private final List<MRGSPair<String, String>> headers = new ArrayList<>();
        private String body;

        @NonNull
        public Builder request(@NonNull HttpRequest request) {
            this.request = request;
            return this;
        }

        @NonNull
        public Builder code(int code) {
            this.code = code;
            return this;
        }

        @NonNull
        public Builder message(String message) {
            this.message = message;
            return this;
        }

        @NonNull
        public Builder addHeader(@NonNull String name, String value) {
            headers.add(new MRGSPair<>(name, value));
            return this;
        }

        @NonNull
        public Builder body(String body) {
            this.body = body;
            return this;
        }

        @NonNull
        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }
}
