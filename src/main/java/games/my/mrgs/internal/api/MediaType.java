package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

/**
 * Content types of request bodies; the ordinal is stored with saved requests, so new ones go last.
 */
public enum MediaType {
    /**
     * Keep the order of these constants. Reordering or removing one makes saved requests read back
     * with another content type.
     */
    TEXT_PLAIN("text/plain; charset=utf-8"),
    APPLICATION_JSON("application/json; charset=utf-8"),
    APPLICATION_FORM("application/x-www-form-urlencoded"),
    MULTIPART_FORM("multipart/form-data");

    @NonNull
    private final String value;

    MediaType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the header value, e.g. "application/json; charset=utf-8".
        return value;
    }
}
