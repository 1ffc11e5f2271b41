/*
 * A shrunk Coil memory cache internal, named as the merged code names it: the strong cache, sized by bytes
 */
package memory;

import android.util.LruCache;

public class BitmapLruCache extends LruCache<Object, Object>
{
    public final Object owner;

    public BitmapLruCache(int maxSize, Object owner)
    {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value)
    {
        return value instanceof CachedBitmap ? ((CachedBitmap) value).size : 1;
    }
}
