/*
 * A shrunk Coil memory cache internal, named as the merged code names it: an image kept in the strong cache with its size
 */
package memory;

import android.graphics.Bitmap;
import java.util.Map;

public class CachedBitmap
{
    public final Bitmap bitmap;
    public final Map<?, ?> extras;
    public final int size;

    public CachedBitmap(Bitmap bitmap, Map<?, ?> extras, int size)
    {
        this.bitmap = bitmap;
        this.extras = extras;
        this.size = size;
    }
}
