package games.my.mrgs;

import games.my.mrgs.utils.MRGSJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * analog of NSMutableDictionary
 */
public class MRGSMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public MRGSMap() {
    }

    /**
     * Creates a new object and copy all elements from parameter
     *
     * @param map
     */
    public MRGSMap(MRGSMap map) {
        putAll(map);
    }

    /**
     * Creates new object with one element
     *
     * @param key
     * @param object
     */
    public MRGSMap(Object key, Object object) {
        put(key, object);
    }

    @Override
    public Object get(Object key) {

        // Raw value; nested LinkedHashMap and ArrayList values are wrapped in new copies, so
        // changes to the result do not reach the stored value.
        Object result = super.get(key);

        /* Nested LinkedHashMap and ArrayList values are returned
         * as MRGSMap and MRGSList
         */
        if (result instanceof LinkedHashMap) {
            MRGSMap tmp = new MRGSMap();
            tmp.putAll((LinkedHashMap<?, ?>) result);
            result = tmp;
        } else if (result instanceof ArrayList) {
            MRGSList tmp = new MRGSList();
            tmp.addAll((ArrayList<?>) result);
            result = tmp;
        }

        return result;
    }

    /**
     * @see MRGSMap#get
     */
    public Object get(Object key, Object def) {

        Object result = super.get(key);

        if (result != null && result instanceof LinkedHashMap) {
            MRGSMap tmp = new MRGSMap();
            tmp.putAll((LinkedHashMap<?, ?>) result);
            result = tmp;
        } else if (result != null && result instanceof ArrayList) {
            MRGSList tmp = new MRGSList();
            tmp.addAll((ArrayList<?>) result);
            result = tmp;
        }

        // A stored null and a missing key both give def.
        return (result == null) ? def : result;
    }

    /**
     * Pairs arguments as key, value, key, value; an odd count returns null. For example, ("a", 1,
     * "b") gives null.
     */
    public static <K, V> HashMap<K, V> mapOf(Object... array) {
        if (array.length % 2 == 0) {
            final HashMap<K, V> map = new HashMap<>();
            for (int i = 0; i < array.length; i += 2) {
                map.put((K) array[i], (V) array[i + 1]);
            }
            return map;
        }
        return null;
    }

    /**
     * Adds new object to dictionary with key string
     *
     * @param key
     * @param object
     * @return this object
     */
    public MRGSMap addObject(Object key, Object object) {
        // Null values are skipped, so addObject never stores null and never removes an existing
        // entry.
        if (object != null)
            put(key, object);
        return this;
    }

    /**
     * Adds new object to dictionary with key string
     *
     * @param _ensure_objects
     * @return this object
     */
    public MRGSMap addWithKeysAndObjects(Object... _ensure_objects) {

        for (int i = 0; i < _ensure_objects.length; i += 2) {

            Object _key = _ensure_objects[i];
            // A trailing key with no value is stored with null, which differs from addObject.
            Object _obj = (_ensure_objects.length <= (i + 1)) ? null : _ensure_objects[i + 1];

            if (_key != null)
                put(_key, _obj);
        }

        return this;
    }

    /**
     * Gets JSONObject string from current dictionary
     */
    public String asJsonString() {
        return MRGSJson.stringWithMap(this);
    }


    /**
     * Get object from current dictionary using next scheme:
     * MRGSMap.getFromPath(key1, key2, key3);
     * returns null when couldn't find value by key3 or one of intermediate objects is not instance of MRGSMap
     */
    public Object getFromPath(Object... keys) {
        MRGSMap tmp = this;
        Object result = null;
        // Follows nested MRGSMap values; stops at the first value that is not a map and returns
        // it, even when keys remain unused.
        for (int i = 0; i < keys.length; ++i) {
            result = tmp.get(keys[i]);
            if (result != null && result instanceof MRGSMap) {
                tmp = (MRGSMap) result;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * @see MRGSMap#get
     */
    public Object objectForKey(Object key) {
        return get(key);
    }

    /**
     * @see MRGSMap#put
     */
    public MRGSMap setObject(Object key, Object object) {
        put(key, object);
        return this;
    }

    /**
     * @see MRGSMap#get
     */
    public Object valueForKey(Object key) {
        return get(key);
    }

}
