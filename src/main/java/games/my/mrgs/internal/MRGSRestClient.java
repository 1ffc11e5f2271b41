/*
 * Builds and sends one HTTP request through HttpURLConnection and keeps its outcome in fields for
 * the getters to read afterwards. Callers queue headers, params and files with the Add methods,
 * may set timeouts or an output stream, then call Execute, which opens a connection, sets the
 * method and passes it to performRequest. performRequest adds the headers, writes a POST body when
 * there is data, reads the status code, and on 200 either sends the body to the set output stream
 * or stores it as a trimmed string. Errors inside performRequest are kept rather than thrown,
 * while a bad URL or a failure to open the connection propagates from Execute.
 */
package games.my.mrgs.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.api.HostProvider;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSPair;
import games.my.mrgs.utils.MRGSStreamUtils;
import games.my.mrgs.utils.optional.Optional;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class MRGSRestClient {
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String lineEnd = "\r\n";
    private static final String twoHyphens = "--";
    /**
     * Pairs of form field name and file path; a path is opened only when a multipart body is
     * written.
     */
    private final List<MRGSPair<String, String>> files = new ArrayList<>();
    private final List<MRGSPair<String, String>> headers = new ArrayList<>();
    private final List<MRGSPair<String, String>> params = new ArrayList<>();
    private final String url;
    private final Optional<SSLSocketFactory> sslFactory;
    @Nullable
    private final HostProvider hostProvider;

    /**
     * Set only when performRequest catches an IOException and never cleared, so a client that runs
     * Execute again keeps the last stored error.
     */
    private IOException exception;
    private String message;
    /**
     * When present, a 200 body goes here instead of into response, so getResponse keeps whatever
     * it held before.
     */
    private Optional<OutputStream> outputStream = Optional.empty();
    private String response;
    /**
     * Holds the first value of each named response header; set to null when a non-IO Throwable is
     * caught.
     */
    private List<MRGSPair<String, String>> responseHeaders = new ArrayList<>();
    private int responseCode;
    /**
     * Both timeouts are milliseconds, 30 s to connect and 35 s between reads, read by
     * openConnection on each Execute.
     */
    private int timeoutConnection = 30 * 1000;
    private int timeoutSocket = 35 * 1000;
    /**
     * Fixed for the instance from the millisecond clock; the same string goes in the Content-Type
     * header and in every part separator, so all of them match.
     */
    private final String boundary = "mrgsclient-" + System.currentTimeMillis();

    /**
     * Each toString gives the exact method name handed to setRequestMethod.
     */
    public enum RequestMethod {
        GET {
            @NonNull
            @Override
            public String toString() {
                return "GET";
            }
        },
        POST {
            @NonNull
            @Override
            public String toString() {
                return "POST";
            }
        },
        DELETE {
            @NonNull
            @Override
            public String toString() {
                return "DELETE";
            }
        }
    }

    /**
     * Each toString gives the Content-Type value; for MULTIPART getBodyContentType appends the
     * boundary.
     */
    public enum POSTType {
        PLAIN {
            @NonNull
            @Override
            public String toString() {
                return "text/plain";
            }
        },
        FORM {
            @NonNull
            @Override
            public String toString() {
                return "application/x-www-form-urlencoded";
            }
        },
        MULTIPART {
            @NonNull
            @Override
            public String toString() {
                return "multipart/form-data; charset=utf-8";
            }
        }
    }

    public MRGSRestClient(@NonNull String url) {
        this(url, null);
    }

    public MRGSRestClient(@NonNull String url, @Nullable SSLSocketFactory sslSocketFactory) {
        this(url, sslSocketFactory, null);
    }

    public MRGSRestClient(@NonNull String url, @Nullable SSLSocketFactory sslSocketFactory, @Nullable HostProvider hostProvider) {
        this.url = url;
        this.sslFactory = Optional.ofNullable(sslSocketFactory);
        this.hostProvider = hostProvider;
    }

    /**
     * A POST sent through this overload always uses a multipart body.
     */
    public void Execute(RequestMethod method) throws IOException {
        switch (method) {
            case GET:
                this.performGET(method);
                break;
            case POST:
                this.performPOST(method, POSTType.MULTIPART);
                break;
            case DELETE:
                this.performDELETE(method);
                break;
        }
    }

    /**
     * type affects only POST; GET and DELETE pass PLAIN, and addBodyIfExists writes nothing for
     * them.
     */
    public void Execute(RequestMethod method, POSTType type) throws IOException {
        switch (method) {
            case GET:
                this.performGET(method);
                break;
            case POST:
                this.performPOST(method, type);
                break;
            case DELETE:
                this.performDELETE(method);
                break;
        }
    }

    /**
     * A missing file surfaces only at send time, as an IOException stored by performRequest.
     */
    public void AddFile(String key, String path) {
        files.add(new MRGSPair<>(key, path));
    }

    public void AddHeader(String key, String value) {
        headers.add(new MRGSPair<>(key, value));
    }

    /**
     * Values are written exactly as given; no URL encoding is done here for the FORM type.
     */
    public void AddParam(String key, String value) {
        params.add(new MRGSPair<>(key, value));
    }

    public String getErrorMessage() {
        return message;
    }

    @Nullable
    public IOException getException() {
        return this.exception;
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * True for a connect or read timeout, both of which HttpURLConnection reports as
     * SocketTimeoutException.
     */
    public boolean isTimeout() {
        return exception instanceof SocketTimeoutException;
    }

    public void setConnectionTimeout(int timeout) {
        this.timeoutConnection = timeout;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = Optional.of(outputStream);
    }

    public void setSocketTimeout(int socketTimeout) {
        this.timeoutSocket = socketTimeout;
    }

    /**
     * A body is written only when params or files exist, so a POST with neither sends no
     * Content-Type and no body. PLAIN writes the header but no content. A write failure is logged
     * and thrown, so the request ends with it instead of reading a response.
     */
    private void addBodyIfExists(HttpURLConnection connection, POSTType type) throws IOException {
        // GET and DELETE also reach this method, but the method check skips them.
        if ("POST".equals(connection.getRequestMethod()) && (params.size() > 0 || files.size() > 0)) {
            connection.setDoOutput(true);
            connection.addRequestProperty(HEADER_CONTENT_TYPE, getBodyContentType(type));

            DataOutputStream dstream = null;
            try {
                dstream = new DataOutputStream(connection.getOutputStream());
                switch (type) {
                    case FORM:
                        addFormBody(dstream);
                        break;
                    case MULTIPART:
                        addMultipartBody(dstream);
                        break;
                }
            } catch (IOException e) {
                MRGSLog.error("Error adding POST body", e);
                // Rethrowing makes performRequest store the error and skip reading a response
                // code.
                throw e;
            } finally {
                // Flush and close run even after a failed write; a close error is only logged so
                // it cannot replace the original exception.
                if (dstream != null) {
                    try {
                        dstream.flush();
                        dstream.close();
                    } catch (IOException e) {
                        MRGSLog.error(e);
                    }
                }
            }
        }
    }

    /**
     * Joins params as key=value separated by &; for pairs (a,1) and (b,2) it writes a=1&b=2, and
     * with no params it writes nothing.
     */
    private void addFormBody(@NonNull DataOutputStream stream) throws IOException {
        Iterator<MRGSPair<String, String>> iterator = params.iterator();
        if (iterator.hasNext()) {
            MRGSPair<String, String> pair = iterator.next();
            stream.writeBytes(pair.first);
            stream.writeBytes("=");
            stream.writeBytes(pair.second);
            while (iterator.hasNext()) {
                pair = iterator.next();
                stream.writeBytes("&");
                stream.writeBytes(pair.first);
                stream.writeBytes("=");
                stream.writeBytes(pair.second);
            }
        }
    }

    private void addMultipartBody(@NonNull DataOutputStream stream) throws IOException {
        writeMultipartText(stream);
        writeMultipartFiles(stream);

        // The closing delimiter ends the body; text parts always come before file parts.
        stream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
    }

    /**
     * Lines are appended with no separator, so a body "a\nb\n" comes back as "ab"; on a read error
     * the part read so far is returned.
     */
    private static String convertStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            Log.e("MRGService", e.getMessage(), e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e("MRGService", e.getMessage(), e);
            }
        }

        return stringBuilder.toString().trim();
    }

    private HttpURLConnection createConnection(final URL url) throws IOException {
        // The connection is wrapped by Firebase Performance's instrument call before use, and
        // redirect following copies the process-wide default.
        final HttpURLConnection result = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        result.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return result;
    }

    @NonNull
    private String getBodyContentType(@NonNull POSTType type) {
        // For MULTIPART this yields "multipart/form-data; charset=utf-8;boundary=mrgsclient-" plus
        // the millisecond count; other types return their plain value.
        return type == POSTType.MULTIPART ? type.toString() + ";boundary=" + boundary : type.toString();
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = createConnection(url);
        connection.setConnectTimeout(timeoutConnection);
        connection.setReadTimeout(timeoutSocket);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // The custom socket factory is applied only to https URLs; for http it is ignored.
        if ("https".equals(url.getProtocol())) {
            if (sslFactory.isPresent()) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslFactory.get());
            }
        }
        return connection;
    }

    private void performDELETE(@NonNull RequestMethod method) throws IOException {
        // new URL may throw MalformedURLException, which escapes Execute, unlike errors inside
        // performRequest.
        HttpURLConnection connection = openConnection(new URL(url));
        connection.setRequestMethod(method.toString());
        performRequest(connection, POSTType.PLAIN);
    }

    private void performGET(@NonNull RequestMethod method) throws IOException {
        HttpURLConnection connection = openConnection(new URL(url));
        connection.setRequestMethod(method.toString());
        performRequest(connection, POSTType.PLAIN);
    }

    private void performPOST(@NonNull RequestMethod method, @NonNull POSTType type) throws UnsupportedEncodingException, MalformedURLException, IOException {
        HttpURLConnection connection = openConnection(new URL(url));
        connection.setRequestMethod(method.toString());
        performRequest(connection, type);
    }

    private void performRequest(HttpURLConnection connection, POSTType type) {
        MRGSLog.vp("MRGSRestClient performRequest: " + connection.getURL());

        InputStream inputStream = null;

        // Headers must be set before the body is written or the response read, since either step
        // sends the request.
        for (MRGSPair<String, String> header : headers) {
            connection.addRequestProperty(header.first, header.second);
        }
        try {

            addBodyIfExists(connection, type);

            // getResponseCode sends the request if not yet sent; -1 means the response was not
            // valid HTTP.
            responseCode = connection.getResponseCode();
            if (responseCode != -1) {
                message = connection.getResponseMessage();

                // Only a 200 body is read; any other code keeps responseCode and message, and
                // response stays unset.
                if (responseCode == 200) {
                    MRGSIntegrationCheck.getInstance().atLeastOneNetworkRequestCompleted();
                    inputStream = connection.getInputStream();
                }

            } else {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            if (inputStream != null) {

                if (outputStream.isPresent()) {
                    MRGSStreamUtils.copy(inputStream, outputStream.get());
                } else {
                    response = convertStreamToString(inputStream);
                }

            }

            // A null key is the status line and is skipped; a repeated header keeps only its first
            // value.
            final Map<String, List<String>> headerFields = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                if (entry.getKey() != null) {
                    final MRGSPair<String, String> pair = new MRGSPair<>(entry.getKey(), entry.getValue().get(0));
                    responseHeaders.add(pair);
                }
            }

        } catch (IOException e) {
            exception = e;
            // An unknown host is reported to the host provider with the original URL string, after
            // the exception is stored.
            if (hostProvider != null && e instanceof UnknownHostException) {
                hostProvider.onHandle(url, (UnknownHostException) e);
            }
        } catch (Throwable e) {
            MRGSLog.error(e.getMessage(), e);
            responseHeaders = null;
            response = null;
        } finally {
            // Runs on every path, so the stream is closed and the connection released whether or
            // not the request succeeded.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                connection.disconnect();
            } catch (Exception e) {
                MRGSLog.error(e.getMessage(), e);
            }
        }
    }

    private void writeMultipartFiles(DataOutputStream stream) throws IOException {
        String key;
        for (MRGSPair<String, String> pair : files) {
            key = pair.first;
            File file = new File(pair.second);
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));

            stream.writeBytes(twoHyphens + boundary + lineEnd);
            // Each part takes the file's own name as filename and the queued key as field name.
            stream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + lineEnd);
            stream.writeBytes("Content-Type: application/octet-stream" + lineEnd);
            stream.writeBytes(lineEnd);

            MRGSStreamUtils.copy(inputStream, stream);

            // The CRLF after the content ends the part before the next boundary line.
            stream.writeBytes(lineEnd);
            inputStream.close();
        }
    }

    private void writeMultipartText(DataOutputStream stream) throws IOException {
        for (MRGSPair<String, String> pair : params) {
            stream.writeBytes(twoHyphens + boundary + lineEnd);
            stream.writeBytes("Content-Disposition: form-data; name=\"" + pair.first + "\"" + lineEnd);
            stream.writeBytes(lineEnd);
            // Values are written as UTF-8, matching the charset declared in the content type.
            stream.write((pair.second + lineEnd).getBytes("UTF-8"));
        }
    }
}
