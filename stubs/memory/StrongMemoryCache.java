/*
 * A shrunk Coil memory cache internal, named as the merged code names it: the strong cache's face
 */
package memory;

import android.graphics.Bitmap;
import coil.memory.MemoryCache;
import java.util.Map;

public interface StrongMemoryCache
{
    void trimMemory(int level);

    CacheValue getCached(MemoryCache.Key key);

    void putCached(MemoryCache.Key key, Bitmap bitmap, Map<?, ?> extras);
}
