/*
 * A shrunk Coil memory cache internal, named as the merged code names it: a cached image and its extras
 */
package memory;

import android.graphics.Bitmap;
import java.util.Map;

public class CacheValue
{
    public final Bitmap bitmap;
    public final Map<?, ?> extras;

    public CacheValue(Bitmap bitmap, Map<?, ?> extras)
    {
        this.bitmap = bitmap;
        this.extras = extras;
    }
}
