/*
 * The width and height of Compose's packed size, named as the merged code names it
 */
package util;

public final class SizeMath
{
    public static float width(long size) { return Float.intBitsToFloat((int) (size >> 32)); }

    public static float height(long size) { return Float.intBitsToFloat((int) size); }
}
