/*
 * Static helpers for the HTTP client: range checks for offsets and timeouts, header and body
 * inspection used by logging, rewriting a host to an "-api" host, and a JSON round trip for
 * requests. toJson and fromJson are a pair. toJson stores the URL, enum ordinals, the persistence
 * flag and a Base64 body. fromJson rebuilds a request through HttpRequest.Builder from exactly
 * those keys.
 */
package games.my.mrgs.internal.api;

import android.util.Base64;

import androidx.annotation.NonNull;

import games.my.mrgs.utils.MRGSCollections;
import games.my.mrgs.utils.MRGSPair;
import games.my.mrgs.utils.optional.Optional;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    /**
     * Zero-length body with a null media type; one instance serves every caller.
     */
    public static final HttpRequest.Body EMPTY_REQUEST = HttpRequest.Body.create(null, EMPTY_BYTE_ARRAY);

    public static final int HTTP_OK = HttpURLConnection.HTTP_OK;
    public static final int HTTP_BAD_INPUT_PARAMS = HttpURLConnection.HTTP_BAD_REQUEST; // 400
    public static final int HTTP_AUTH_ERROR = HttpURLConnection.HTTP_BAD_METHOD; // 405
    public static final int HTTP_ACTION_NO_FOUND = HttpURLConnection.HTTP_NOT_FOUND; // 404

    private ApiUtils() {
    }

    /**
     * Compares only the pair's first element with equals, so a lookup by header name through it is
     * case-sensitive, and a null key never matches.
     */
    public static boolean matchesFirst(MRGSPair<String, String> p, String key) {
        return p.first.equals(key);
    }

    public static boolean bodyHasUnknownEncoding(List<MRGSPair<String, String>> headers) {
        Optional<MRGSPair<String, String>> contentEncoding = MRGSCollections.find(headers, "Content-Encoding", ApiUtils::matchesFirst);
        // True only when a Content-Encoding header is present and its value is neither identity
        // nor gzip, compared ignoring case; with no such header the result is false.
        return contentEncoding.isPresent()
                && !contentEncoding.get().second.equalsIgnoreCase("identity")
                && !contentEncoding.get().second.equalsIgnoreCase("gzip");
    }


    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count gives a negative number when either one is negative. Comparing
        // arrayLength - offset with count avoids the overflow that an offset + count sum could
        // hit. For example, length 10, offset 4 and count 7 throw because 6 < 7.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static int checkTimeout(@NonNull String name, long duration, TimeUnit unit) {
        if (duration < 0) throw new IllegalArgumentException(name + " < 0");
        if (unit == null) throw new NullPointerException("unit == null");
        // The duration is converted to milliseconds and must fit an int without rounding to zero.
        // 500 microseconds give 0 ms and fail as too small. 30 days give 2,592,000,000 ms, which
        // is above Integer.MAX_VALUE, and fail as too large.
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException(name + " too large.");
        if (millis == 0 && duration > 0) throw new IllegalArgumentException(name + " too small.");
        return (int) millis;
    }

    @NonNull
    public static HttpRequest fromJson(@NonNull JSONObject json) throws MalformedURLException {
        URL url = new URL(json.optString(J_REQUEST_URL));
        // Method and media type are restored by ordinal, so reordering either enum changes what
        // stored JSON means. A missing key gives index -1 and an ArrayIndexOutOfBoundsException.
        Method method = Method.values()[json.optInt(J_REQUEST_METHOD, -1)];
        MediaType mediaType = MediaType.values()[json.optInt(J_REQUEST_MEDIA_TYPE, -1)];
        boolean persistent = json.optBoolean(J_REQUEST_PERSISTENT, false);

        HttpRequest.Body body;
        // "-1" marks a missing body, matching toJson, which writes the key only when a body
        // exists. The text is decoded as default Base64 and takes the request's media type.
        String bodyData = json.optString(J_REQUEST_BODY, "-1");
        if (!bodyData.equals("-1")) {
            body = HttpRequest.Body.create(mediaType, Base64.decode(bodyData, 0));
        } else {
            body = null;
        }
        return new HttpRequest.Builder()
                .url(url)
                .mediaType(mediaType)
                .method(method, body)
                .persistent(persistent)
                .build();
    }

    public static boolean isApiHost(@NonNull String host) {
        return host.contains("-api");
    }

    /**
     * Inspects at most the first 16 characters and returns false on the first control character
     * that is not whitespace, such as a NUL. A null string throws inside the try and yields false.
     */
    public static boolean isPlaintext(String str) {
        try {
            if (str.length() > 16) {
                str = str.substring(0, 15);
            }
            for (int i = 0; i < str.length(); i++) {
                int c = str.codePointAt(i);
                if (Character.isISOControl(c) && !Character.isWhitespace(c)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean permitsRequestBody(String requestMethod) {
        return !(requestMethod.equals("GET") || requestMethod.equals("HEAD"));
    }

    public static boolean requiresRequestBody(@NonNull String method) {
        return method.equals("POST");
    }

    @NonNull
    public static String toApiHost(@NonNull String host) {
        if (host.contains("-api")) {
            return host;
        }
        // Inserts "-api" before the first dot only when the host has at least two dots. "a.b.c"
        // becomes "a-api.b.c", while "b.c" or a host with no dot comes back unchanged.
        int indexFrom = host.indexOf('.');
        int indexTo = host.lastIndexOf('.');
        if (indexFrom != -1 && indexFrom != indexTo) {
            return new StringBuilder(host).insert(indexFrom, "-api").toString();
        }
        return host;
    }

    @NonNull
    public static JSONObject toJson(@NonNull HttpRequest request) throws JSONException, IOException {
        JSONObject json = new JSONObject();
        // Headers are not written; only URL, media type, method, persistence and body are stored.
        // The body bytes are captured by writing the body into a memory buffer and encoding them
        // as Base64 with default flags.
        json.put(J_REQUEST_URL, request.url().toString());
        json.put(J_REQUEST_MEDIA_TYPE, request.mediaType().ordinal());
        json.put(J_REQUEST_METHOD, request.method().ordinal());
        json.put(J_REQUEST_PERSISTENT, request.persistent);
        if (request.body() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            request.body().writeTo(out);
            json.put(J_REQUEST_BODY, Base64.encodeToString(out.toByteArray(), 0));
        }
        return json;
    }

    // Request related fields: start
    private static final String J_REQUEST_URL = "url";
    private static final String J_REQUEST_BODY = "body";
    private static final String J_REQUEST_METHOD = "method";
    private static final String J_REQUEST_MEDIA_TYPE = "media_type";
    private static final String J_REQUEST_PERSISTENT = "persistent";
    // Request related fields: end

}
