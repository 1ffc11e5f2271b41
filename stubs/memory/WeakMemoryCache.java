/*
 * A shrunk Coil memory cache internal, named as the merged code names it: the weak cache, for images too big for the strong one
 */
package memory;

import android.graphics.Bitmap;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakMemoryCache
{
    private final HashMap<Object, WeakReference<Bitmap>> cache = new HashMap<>();

    /**
     * Keeps only the bitmap; Coil's weak cache also keeps extras and size.
     */
    public void put(Object key, Bitmap bitmap, Map<?, ?> extras, int size)
    {
        cache.put(key, new WeakReference<>(bitmap));
    }
}
