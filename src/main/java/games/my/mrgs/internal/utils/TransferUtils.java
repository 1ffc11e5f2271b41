/*
 * Turns an HttpRequest into a nested MRGSMap shaped as params holding a GET map (the action plus
 * query parameters) and a POST map (the decoded JSON body). toMRGSMap drives the work:
 * retrieveAction derives the action from the URL path, retrieveQuery splits the query string, and
 * retrieveBody decodes only JSON bodies. Anything retrieveBody cannot read becomes an empty map. A
 * JSON array body is kept only for the event_metrics_add action, where it is wrapped under a
 * metrics key.
 */
package games.my.mrgs.internal.utils;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSStreamUtils;
import games.my.mrgs.utils.MRGSStringUtils;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class TransferUtils {

    private static final String KEY_ACTION = "action";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_GET = "GET";
    private static final String KEY_POST = "POST";

    private TransferUtils() {}

    /**
     * Convert HTTP-Request to MRGSMap
     * @param request request to convert
     * @return serialized request data in MRGSMap
     */
    @NonNull
    public static MRGSMap toMRGSMap(@NonNull HttpRequest request) {
        // Params GET
        MRGSMap get = new MRGSMap();
        get.put(KEY_ACTION, retrieveAction(request.url()));
        // Query parameters are added after the action, so a query key named action replaces the
        // value taken from the path.
        get.putAll(retrieveQuery(request.url()));
        // GET and POST params together
        MRGSMap params = new MRGSMap();
        params.put(KEY_GET, get);
        params.put(KEY_POST, retrieveBody(request));
        return new MRGSMap(KEY_PARAMS, params);
    }

    @NonNull
    private static MRGSMap parseArray(String action, MRGSList list) {
        if ("event_metrics_add".equals(action)) {
            return new MRGSMap("metrics", list);
        }
        return new MRGSMap();
    }


    @NonNull
    public static String retrieveAction(@NonNull URL url) {
        // The leading slash yields an empty first element, so index 3 onward holds the segments
        // after the first two path parts. For example, /api/v1/event/metrics/add gives
        // event_metrics_add, and a path splitting into three or fewer elements gives an empty
        // string.
        String[] path = url.getPath().split("/");
        return path.length > 3
            ? MRGSStringUtils.join("_", Arrays.copyOfRange(path, 3, path.length))
            : "";
    }

    private static MRGSMap retrieveBody(@NonNull HttpRequest request) {
        HttpRequest.Body body = request.body();
        if (body == null) {
            return new MRGSMap();
        }
        if (body.contentType() != MediaType.APPLICATION_JSON) {
            return new MRGSMap();
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            body.writeTo(os);
            String s = os.toString("utf-8");
            if (MRGSStringUtils.isEmpty(s)) {
                return new MRGSMap();
            }
            if (s.startsWith("{")) {
                return MRGSJson.mapWithString(s);
            }
            if (s.startsWith("[")) {
                String action = retrieveAction(request.url());
                return parseArray(action, MRGSJson.listWithString(s));
            }
            return new MRGSMap();
        } catch (Exception e) {
            MRGSStreamUtils.closeSilently(os);
        }
        return new MRGSMap();
    }

    @NonNull
    private static Map<Object, Object> retrieveQuery(@NonNull URL url) {
        HashMap<Object, Object> map = new MRGSMap();
        String str = url.getQuery();
        if (MRGSStringUtils.isNotEmpty(str)) {
            String[] split = str.split("&");
            for (String s : split) {
                // Keys and values are used exactly as they appear in the raw query text returned
                // by URL.getQuery, without URL decoding.
                String[] kv = s.split("=");
                // a parameter without a value maps to an empty string
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return map;
    }

}
