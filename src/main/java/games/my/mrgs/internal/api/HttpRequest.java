/*
 * Describes one HTTP request as fixed values built step by step with a Builder: URL, method, media
 * type, an optional in-memory body, ordered headers and a persistent flag. build() refuses a
 * missing URL, and the constructor copies the header list, so later changes to the builder don't
 * reach a request that is already built. newBuilder starts a builder from an existing request, so
 * a changed copy can be made without touching the original.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.MRGSPair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable HTTP request. Persistent requests are kept and sent again after a failure.
 */
public final class HttpRequest {

    @NonNull
    public final URL url;
    @NonNull
    public final Method method;
    @NonNull
    public final MediaType mediaType;
    @Nullable
    public final Body body;
    @NonNull
    public final List<MRGSPair<String, String>> headers;
    public final boolean persistent;

    private HttpRequest(@NonNull Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.mediaType = builder.mediaType;
        this.body = builder.body;
        // Copying into a new list and wrapping it keeps the headers fixed: adding to the same
        // builder and building again leaves this request unchanged.
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.persistent = builder.persistent;
    }

    @NonNull
    public URL url() {
        return url;
    }

    @NonNull
    public Method method() {
        return method;
    }

    @NonNull
    public MediaType mediaType() {
        return mediaType;
    }

    @Nullable
    public Body body() {
        return body;
    }

    @NonNull
    public List<MRGSPair<String, String>> headers() {
        return headers;
    }

    public boolean persistent() {
        return persistent;
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "HttpRequest{" + method + " " + url + ", persistent=" + persistent + "}";
    }

    public static final class Builder {
        private URL url;
        /**
         * Defaults: a request built with only a URL is a GET with the text/plain media type, no
         * body, no headers and not persistent.
         */
        private Method method = Method.GET;
        private MediaType mediaType = MediaType.TEXT_PLAIN;
        private Body body;
        private final List<MRGSPair<String, String>> headers = new ArrayList<>();
        private boolean persistent = false;

        public Builder() {
        }

        /**
         * Every field is copied, and the header list gets its own copy through addAll, so headers
         * added to the new builder leave the source request alone. The body is shared, which is
         * harmless because Body offers no way to change its bytes.
         */
        private Builder(@NonNull HttpRequest request) {
            this.url = request.url;
            this.method = request.method;
            this.mediaType = request.mediaType;
            this.body = request.body;
            this.headers.addAll(request.headers);
            this.persistent = request.persistent;
        }

        @NonNull
        public Builder url(@NonNull URL url) {
            this.url = url;
            return this;
        }

        /**
         * @throws IllegalArgumentException when the text is not a URL
         */
        @NonNull
        public Builder url(@NonNull String url) {
            // new URL only checks the form of the text, such as a known protocol, and does not
            // connect. Turning the checked MalformedURLException into IllegalArgumentException
            // lets callers chain calls without a try block.
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Invalid url: " + url, e);
            }
            return this;
        }

        @NonNull
        public Builder mediaType(@NonNull MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Sets the method and the body together. get() passes null here, so it clears any body set
         * earlier.
         */
        @NonNull
        public Builder method(@NonNull Method method, @Nullable Body body) {
            this.method = method;
            this.body = body;
            return this;
        }

        @NonNull
        public Builder get() {
            return method(Method.GET, null);
        }

        @NonNull
        public Builder post(@NonNull Body body) {
            return method(Method.POST, body);
        }

        @NonNull
        public Builder addHeader(@NonNull String name, @NonNull String value) {
            // Headers are kept in a list, not a map: adding the same name twice keeps both
            // entries, in the order they were added.
            headers.add(new MRGSPair<>(name, value));
            return this;
        }

        @NonNull
        public Builder persistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        @NonNull
        public HttpRequest build() {
            // url is the only field without a default, so it is the only one checked.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRequest(this);
        }
    }

    /**
     * Request body held in memory, so it can be written more than once.
     */
    public static final class Body {
        @Nullable
        private final MediaType contentType;
        @NonNull
        private final byte[] content;

        private Body(@Nullable MediaType contentType, @NonNull byte[] content) {
            this.contentType = contentType;
            this.content = content;
        }

        @NonNull
        public static Body create(@Nullable MediaType contentType, @NonNull byte[] content) {
            // Clones the array, so later changes to the caller's array don't alter the body.
            return new Body(contentType, content.clone());
        }

        @NonNull
        public static Body create(@Nullable MediaType contentType, @NonNull String content) {
            // Encodes as UTF-8, so contentLength counts bytes, not characters: "é" gives 2.
            return new Body(contentType, content.getBytes(StandardCharsets.UTF_8));
        }

        @Nullable
        public MediaType contentType() {
            return contentType;
        }

        public long contentLength() {
            return content.length;
        }

        /**
         * Writes the whole array and leaves the stream open. The content is never consumed, so the
         * same body can be written again on each retry.
         */
        public void writeTo(@NonNull OutputStream out) throws IOException {
            out.write(content);
        }
    }
}
