/*
 * Writing goes through toJson and wrap, which recurse into maps, collections and object arrays;
 * reading goes through toMap, toList and unwrap, which recurse into JSON objects and arrays. Both
 * public readers turn any JSONException, from parsing or from the walk, into a null result.
 */
package games.my.mrgs.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON text to MRGSMap and MRGSList trees and back. JSON null becomes a missing value.
 */
public final class MRGSJson {

    private MRGSJson() {
    }

    /**
     * Null when the text is empty or not a JSON object.
     */
    @Nullable
    public static MRGSMap mapWithString(@Nullable String json) {
        if (MRGSStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null when the text is empty or not a JSON array.
     */
    @Nullable
    public static MRGSList listWithString(@Nullable String json) {
        if (MRGSStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return toList(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    public static String stringWithMap(@NonNull Map<?, ?> map) {
        // Same conversion as toJson, so null values and non-finite numbers are missing from the
        // text.
        return toJson(map).toString();
    }

    /**
     * The string value of the key; "" when it is missing or JSON null.
     */
    @NonNull
    public static String optString(@NonNull JSONObject json, @NonNull String key) {
        // isNull is also true for a missing key; other values are coerced, so a number 5 gives
        // "5".
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    @NonNull
    public static JSONObject toJson(@NonNull Map<?, ?> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            try {
                // String.valueOf turns a null key into "null"; putOpt skips a null value, so {a:
                // null, b: 1} gives {"b":1}.
                json.putOpt(String.valueOf(e.getKey()), wrap(e.getValue()));
            } catch (JSONException ignored) {
                // a non-finite number has no JSON form and is left out
            }
        }
        return json;
    }

    /**
     * Nesting is converted depth first, e.g. a list holding a map becomes a JSONArray holding a
     * JSONObject; primitive arrays are not Object[] and pass through unchanged.
     */
    private static Object wrap(Object value) {
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(wrap(item));
            }
            return array;
        }
        return value;
    }

    private static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL is the parser's marker for a JSON null.
        return value == JSONObject.NULL ? null : value;
    }

    private static MRGSMap toMap(JSONObject json) throws JSONException {
        MRGSMap map = new MRGSMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.addObject(key, unwrap(json.get(key)));
        }
        return map;
    }

    private static MRGSList toList(JSONArray array) throws JSONException {
        MRGSList list = new MRGSList();
        // Walking by index keeps the array's order in the resulting MRGSList.
        for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
        }
        return list;
    }
}
