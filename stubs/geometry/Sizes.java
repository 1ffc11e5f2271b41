/*
 * Compose's packed size (two floats in a long), named as the merged code names it
 */
package geometry;

public final class Sizes
{
    public static long pack(float width, float height)
    {
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
