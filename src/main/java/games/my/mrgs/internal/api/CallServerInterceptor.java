/*
 * Terminal interceptor that performs the HTTP exchange with HttpURLConnection and never calls
 * chain.proceed. intercept opens a connection configured from the chain's timeouts and optional
 * SSL factory and copies the request headers onto it. execute then picks the body's media type by
 * method. performRequest writes the body, reads status, headers and body into an HttpResponse, and
 * always closes the stream and disconnects. Failures are logged and surface as IOException.
 */
package games.my.mrgs.internal.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.utils.MRGSPair;
import games.my.mrgs.utils.MRGSStreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class CallServerInterceptor implements Interceptor {
    private final static String twoHyphens = "--";
    private final static String lineEnd = "\r\n";
    /**
     * Computed once when the class is initialized, so every multipart request in the process uses
     * the same boundary value.
     */
    private final static String boundary = "mrgsclient-" + System.currentTimeMillis();
    private final static String HEADER_CONTENT_TYPE = "Content-Type";

    public CallServerInterceptor() {
    }

    private void addBodyIfExists(@NonNull HttpURLConnection connection, @NonNull HttpRequest request, @NonNull MediaType mediaType) throws IOException {
        if (request.body() != null) {
            // Output must be enabled before getOutputStream is called. The Content-Type value
            // comes from the media type passed in by execute.
            connection.setDoOutput(true);
            connection.addRequestProperty(HEADER_CONTENT_TYPE, getBodyContentType(mediaType));
            try {
                request.body().writeTo(connection.getOutputStream());
                // The output stream is closed before reading the response; a write failure is
                // logged and ends the request.
                MRGSStreamUtils.closeSilently(connection.getOutputStream());
            } catch (IOException e) {
                MRGSLog.error("Error adding POST body", e);
                throw e;
            }
        }
    }

    private void addHeaders(@NonNull HttpURLConnection connection, @NonNull HttpRequest request) {
        List<MRGSPair<String, String>> allHeaders = request.headers();
        for (MRGSPair<String, String> header : allHeaders) {
            connection.addRequestProperty(header.first, header.second);
        }
        // Appended after the request's own headers; it asks the server to close the connection
        // after this response.
        connection.addRequestProperty("Connection", "close");
    }

    /**
     * readLine drops line breaks, so multi-line bodies are joined without separators; a read error
     * is rethrown unchecked and reaches the caller of performRequest as an IOException.
     */
    private static String convertStreamToString(InputStream is) {
        // Decodes with the platform default charset, which is UTF-8 on Android.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e("MRGService", e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            MRGSStreamUtils.closeSilently(reader);
            MRGSStreamUtils.closeSilently(is);
        }
        // trim drops leading and trailing whitespace, so a body made only of whitespace becomes an
        // empty string.
        return sb.toString().trim();
    }

    @NonNull
    private String getBodyContentType(@NonNull MediaType mediaType) {
        switch (mediaType) {
            case MULTIPART_FORM:
                // Multipart bodies need the boundary parameter in Content-Type. The result is the
                // media type text followed by ";boundary=mrgsclient-" and the class-load time in
                // milliseconds.
                return mediaType.toString() + ";boundary=" + boundary;
            default:
                return mediaType.toString();
        }
    }

    @NonNull
    private HttpURLConnection openConnection(@NonNull Chain chain, @NonNull HttpRequest request) throws IOException {
        // Wrapping with FirebasePerfUrlConnection lets Firebase Performance Monitoring record the
        // request. The following settings configure the connection before anything is sent.
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(request.url().openConnection());
        // Uses the process-wide HttpURLConnection redirect setting, not a per-client choice.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(chain.connectTimeoutMillis());
        connection.setReadTimeout(chain.readTimeoutMillis());
        connection.setUseCaches(false);
        connection.setRequestMethod(request.method().toString());
        SSLSocketFactory ssl = chain.sslSocketFactory();
        // The custom factory applies only to HTTPS connections and only when the client supplied
        // one; otherwise the platform default is used.
        if (ssl != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssl);
        }
        return connection;
    }

    @NonNull
    private HttpResponse performRequest(@NonNull HttpURLConnection connection, @NonNull HttpRequest request, @NonNull MediaType mediaType) throws IOException {
        InputStream input = null;
        try {
            addBodyIfExists(connection, request, mediaType);

            // Reading the response code sends the request if it has not been sent yet.
            // HttpURLConnection returns -1 when the response is not valid HTTP.
            int code = connection.getResponseCode();
            if (code == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            HttpResponse.Builder builder = new HttpResponse.Builder()
                    .request(request)
                    .code(code)
                    .message(connection.getResponseMessage());

            // HttpURLConnection stores the status line under a null key, which is skipped. Only
            // the first value of a repeated header is kept.
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue().get(0));
                }
            }

            // Only code 200 reads the normal stream. Any other code, including other 2xx codes,
            // reads the error stream, which may be null and then yields an empty body.
            input = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            if (input != null) {
                builder.body(convertStreamToString(input));
            } else {
                builder.body("");
            }
            return builder.build();
        } catch (IOException e) {
            MRGSLog.error(e.getMessage(), e);
            throw e;
        } catch (Throwable t) {
            MRGSLog.error(t.getMessage(), t);
            throw new IOException(t.getMessage(), t);
        } finally {
            // Cleanup runs on every path. An exception thrown here is logged, so it cannot replace
            // the returned response or the exception already in flight.
            try {
                MRGSStreamUtils.closeSilently(input);
                connection.disconnect();
            } catch (Exception ignore) {
                MRGSLog.error(ignore.getMessage(), ignore);
            }
        }
    }

    @NonNull
    private MediaType postMediaType(@NonNull HttpRequest request) {
        HttpRequest.Body body = request.body();
        // A content type on the body takes precedence over the request-level media type.
        if (body != null && body.contentType() != null) {
            return body.contentType();
        }
        return request.mediaType();
    }

    @NonNull
    public HttpResponse execute(@NonNull HttpURLConnection connection, @NonNull HttpRequest request) throws IOException {
        switch (request.method()) {
            case DELETE:
            case GET:
                // DELETE and GET pass TEXT_PLAIN, which matters only if the request carries a
                // body. Any method other than DELETE, GET or POST fails here before a body is
                // written or a response is read.
                return performRequest(connection, request, MediaType.TEXT_PLAIN);
            case POST:
                return performRequest(connection, request, postMediaType(request));
            default:
                throw new IOException("Unknown request method: " + request.method());
        }
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        HttpRequest request = chain.request();

        // Open connection to remote resource.
        HttpURLConnection connection = openConnection(chain, request);

        // Add header fields.
        addHeaders(connection, request);

        return execute(connection, request);
    }

}
