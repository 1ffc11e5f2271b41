/*
 * Runs an HTTP server on a loopback port that answers the MRGS endpoints the SDK calls and records
 * each request for tests to search. url() starts it on the first call. On the server's threads,
 * handle parses each request into a Request and picks a reply from REPLIES or a built-in default.
 * It then checks the signature or bearer token and appends the request to REQUESTS. Tests call
 * await on the main thread; it scans REQUESTS under its lock and between scans idles the
 * Robolectric main looper, so SDK callbacks posted there run while HTTP work goes on. mark and
 * reply let a test limit the scan to later requests and change answers.
 */
package games.my.mrgs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.json.JSONObject;

/**
 * Loopback stand-in of the MRGS server: the action API (form requests signed with
 * md5(GET&POST&secret)), the OAuth token endpoint, the REST API (bearer token) and the geo
 * address. It records each request and answers in the protocol the SDK reads.
 */
public final class MrgsServer {

    /**
     * Also forms the REST path prefix /v2/4242/ that answer recognises.
     */
    public static final String APP_ID = "4242";
    public static final String SECRET = "placeholder-app-secret";
    /**
     * Handed out by /oauth/token/ and required as "Bearer token-1" on every /v2/ request.
     */
    static final String TOKEN = "token-1";

    /** One received request; GET and POST hold the decoded form keys, e.g. "user[userId]". */
    public static final class Request {
        public String path;
        public String action;
        public final Map<String, String> get = new HashMap<>();
        public final Map<String, String> post = new HashMap<>();
        /**
         * Decoded as ISO-8859-1 so each byte maps to one char; multipart POST fields are cut from
         * this text by search.
         */
        public String body = "";
        /**
         * Authorization header value, null when the header is absent.
         */
        public String auth;

        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (org.json.JSONException e) {
                throw new AssertionError(body, e);
            }
        }

        public org.json.JSONArray jsonArray() {
            try {
                return new org.json.JSONArray(body);
            } catch (org.json.JSONException e) {
                throw new AssertionError(body, e);
            }
        }

        @Override
        public String toString() {
            return action + " " + get + " " + post + " " + body;
        }
    }

    /**
     * A plain list guarded by synchronizing on itself, because server threads append while test
     * threads read.
     */
    private static final List<Request> REQUESTS = new ArrayList<>();
    /**
     * Map.of is immutable, so it is copied into a concurrent map that reply() can change while
     * server threads read it.
     */
    private static final Map<String, String> REPLIES = new ConcurrentHashMap<>(Map.of(
            "config_get", "{\"action\":\"config\",\"response\":{\"afAdRevenueReportingEnabled\":true,\"platformTitle\":\"Android\"}}",
            "ServerData", "{\"action\":\"ServerData\",\"response\":{\"client\":{\"motd\":\"welcome\"}}}",
            "PromoBanners", "{\"action\":\"PromoBanners\",\"response\":{\"client\":{\"banners\":[]}}}",
            "checkIntegration", "{\"action\":\"checkIntegration\",\"response\":{\"bundle_id\":\"com.prilarex.battleprime\"}}"));
    private static HttpServer server;

    private MrgsServer() {
    }

    /**
     * synchronized so concurrent first calls create one server; port 0 lets the system pick a free
     * port, read back from getAddress.
     */
    public static synchronized String url() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            server.createContext("/", MrgsServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The answer to later requests of this action. */
    public static void reply(String action, String json) {
        REPLIES.put(action, json);
    }

    /** The number of requests received so far, to wait for later ones only. */
    public static int mark() {
        // Passing this index as since to await skips every earlier request; it stays valid because
        // entries are only added.
        synchronized (REQUESTS) {
            return REQUESTS.size();
        }
    }

    /** Waits for a request of the action that matches, running the main looper meanwhile. */
    public static Request await(String action, Predicate<Request> matches) {
        return await(action, 0, matches);
    }

    /** Waits for a request of the action, received after the mark, that matches. */
    public static Request await(String action, int since, Predicate<Request> matches) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (REQUESTS) {
                // subList from since to the current size covers only requests received after the
                // mark.
                for (Request r : REQUESTS.subList(since, REQUESTS.size())) {
                    if (action.equals(r.action) && matches.test(r)) {
                        return r;
                    }
                }
            }
            idle(20);
        }
        // The message lists every received request through Request.toString, to show what came
        // instead.
        throw new AssertionError("no " + action + " request came; received: " + REQUESTS);
    }

    /**
     * Runs every task due on the main looper, then sleeps so server threads and SDK background
     * work can progress.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (org.json.JSONException e) {
            // Wrapped because the HttpHandler interface only allows IOException.
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException, org.json.JSONException {
        Request r = new Request();
        r.path = exchange.getRequestURI().getPath();
        r.auth = exchange.getRequestHeaders().getFirst("Authorization");
        r.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        int code = 200;
        String reply;
        if (r.path.equals("/api/")) {
            String query = exchange.getRequestURI().getRawQuery();
            // The signed query ends in "&hash=" and a digest, and everything before it is the
            // signed GET part. For example, "action=x&appId=4242&hash=ab" gives
            // "action=x&appId=4242". Without that marker, substring(0, -1) throws.
            int hashAt = query.lastIndexOf("&hash=");
            String getString = query.substring(0, hashAt);
            String postString = multipartField(r.body, "POST");
            decodeForm(getString, r.get);
            decodeForm(postString, r.post);
            r.action = r.get.get("action");
            // Actions without a stored reply get an OK answer carrying the server time in seconds.
            reply = REPLIES.getOrDefault(r.action, new JSONObject()
                    .put("action", r.action).put("response", "OK").put("currentTime", System.currentTimeMillis() / 1000).toString());
            // The digest is md5 of GET, POST and secret joined by '&'. It is compared with the
            // text after "&hash=", and hashAt + 6 skips those six characters. A mismatch answers
            // 403, yet the request is still recorded below.
            if (!md5(getString + "&" + postString + "&" + SECRET).equals(query.substring(hashAt + 6))) {
                code = 403;
                reply = "{\"errorText\":\"bad hash\"}";
            }
        } else if (r.path.equals("/oauth/token/")) {
            r.action = "oauth";
            decodeForm(r.body, r.post);
            reply = new JSONObject().put("access_token", TOKEN).put("token_type", "bearer")
                    .put("expires_in", 3600).put("access_token_expire", 3600).toString();
        } else if (r.path.startsWith("/v2/" + APP_ID + "/")) {
            // For example, /v2/4242/event/metrics/add/ leaves "event/metrics/add/", split drops
            // the trailing empty piece, and the join gives "event_metrics_add".
            r.action = String.join("_", r.path.substring(("/v2/" + APP_ID + "/").length()).split("/"));
            reply = REPLIES.getOrDefault(r.action, "{\"action\":\"" + r.action + "\",\"status\":200}");
            if (!("Bearer " + TOKEN).equals(r.auth)) {
                // A wrong or missing bearer token answers 405.
                code = 405;
                reply = "{\"error\":\"unauthorized\"}";
            }
        } else if (r.path.equals("/geo/")) {
            r.action = "geo";
            reply = REPLIES.getOrDefault("geo", "{\"country\":\"DE\",\"region\":\"Berlin\",\"city\":\"Berlin\"}");
        } else {
            r.action = "unknown";
            code = 404;
            reply = "{}";
        }
        // Recorded after the reply is chosen whether or not the checks passed, so tests can also
        // find rejected requests.
        synchronized (REQUESTS) {
            REQUESTS.add(r);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        // The length given is that of the UTF-8 bytes, not of the chars.
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String multipartField(String body, String name) {
        // Finds the part header ending in the field name and a blank line; the value runs to the
        // next CRLF followed by "--". A missing field gives "", which decodeForm skips.
        String head = "name=\"" + name + "\"\r\n\r\n";
        int start = body.indexOf(head);
        if (start < 0) {
            return "";
        }
        start += head.length();
        return body.substring(start, body.indexOf("\r\n--", start));
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            // Each pair needs an '='; without one, substring(0, -1) throws. Both halves are
            // URL-decoded, so "user%5BuserId%5D" becomes "user[userId]", and a repeated key keeps
            // its last value.
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x pads with zeros to 32 hex digits,
            // so leading zero bytes are kept.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
