/* Stand-in for Mintegral's banner size in dp (an ad service's SDK, not served). */
package com.mbridge.msdk.out;

public class BannerSize
{
    public static final int STANDARD_TYPE = 4;

    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
