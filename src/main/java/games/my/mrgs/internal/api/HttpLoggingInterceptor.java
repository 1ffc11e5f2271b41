/*
 * Logs each HTTP exchange through MRGSLog debug output. It logs the request line, body metadata,
 * headers and a readable body, then calls proceed. It then logs the response's status, elapsed
 * time, headers and body. Values of Authorization and Cookie headers are replaced, with names
 * matched ignoring case. Failures from later steps are logged and rethrown unchanged.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.utils.MRGSPair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public final class HttpLoggingInterceptor implements Interceptor {

    private static final String UTF8 = "UTF-8";

    /**
     * The case-insensitive comparator makes names such as "cookie" or "AUTHORIZATION" match the
     * entries added in the constructor.
     */
    private final Set<String> headersToRedact = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public HttpLoggingInterceptor() {
        headersToRedact.add("Authorization");
        headersToRedact.add("Cookie");
    }

    private void logHeader(@NonNull String name, @NonNull String value) {
        String redactAny = headersToRedact.contains(name) ? "██" : value;
        MRGSLog.d(new StringBuilder(name).append(": ").append(redactAny).toString());
    }

    private void logRequest(HttpRequest request) throws IOException {
        HttpRequest.Body requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        MRGSLog.d("--> " + request.method() + ' ' + request.url());

        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                MRGSLog.d("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1L) {
                MRGSLog.d("Content-Length: " + requestBody.contentLength());
            }
        }

        List<MRGSPair<String, String>> headers = request.headers();
        for (MRGSPair<String, String> header: headers) {
            String headerKey = header.first;
            // Content-Type and Content-Length are skipped here because the body's own values were
            // logged above.
            if (!"Content-Type".equalsIgnoreCase(headerKey) && !"Content-Length".equalsIgnoreCase(headerKey)) {
                logHeader(headerKey, header.second);
            }
        }

        if (!hasRequestBody) {
            MRGSLog.d("--> END " + request.method());
        } else if (ApiUtils.bodyHasUnknownEncoding(request.headers())) {
            MRGSLog.d("--> END " + request.method() + " (encoded body omitted)");
        } else {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {

                // The body is written into memory here and written again by the network step, so
                // writeTo must produce the same bytes on each call. The bytes are decoded as
                // UTF-8.
                requestBody.writeTo(out);
                String bodyString = out.toString(UTF8);
                MRGSLog.d("");
                // A control character among the first characters marks the body as binary, and
                // then only its length is logged.
                if (ApiUtils.isPlaintext(bodyString)) {
                    MRGSLog.d(bodyString);
                    MRGSLog.d("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
                } else {
                    MRGSLog.d("--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
                }

            } finally {
                out.close();
            }
        }
    }

    private HttpResponse logResponse(HttpRequest request, Chain chain) throws IOException {
        // Timing wraps only proceed, so it covers every later interceptor and the network exchange
        // but not the request logging above.
        long startNs = System.nanoTime();
        HttpResponse response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            MRGSLog.d("<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        String bodyString = response.body();
        // The length is the character count of the decoded body string; for example, a body "ok"
        // is logged as a 2-byte body.
        long contentLength = bodyString != null ? bodyString.length() : -1L;
        MRGSLog.d("<-- "
                + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url()
                + " (" + tookMs + "ms)");

        List<MRGSPair<String, String>> headers = response.headers();
        for (MRGSPair<String, String> header: headers) {
            logHeader(header.first, header.second);
        }

        if (contentLength == -1) {
            MRGSLog.d("<-- END HTTP");
        } else if (ApiUtils.bodyHasUnknownEncoding(response.headers())) {
            MRGSLog.d("<-- END HTTP (encoded body omitted)");
        } else {
            if (ApiUtils.isPlaintext(bodyString)) {
                // An empty plaintext body logs only the END line, with a length of 0.
                if (contentLength != 0) {
                    MRGSLog.d("");
                    MRGSLog.d(bodyString);
                }
                MRGSLog.d("<-- END HTTP (" + contentLength + "-byte body)");
            } else {
                MRGSLog.d("");
                MRGSLog.d("<-- END HTTP (binary " + contentLength + "-byte body omitted)");
            }
        }

        return response;
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        HttpRequest request = chain.request();
        logRequest(request);
        return logResponse(request, chain);
    }

}
