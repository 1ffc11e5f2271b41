/* Stand-in for ironSource's banner size in dp (an ad service's SDK, not served). */
package com.ironsource.mediationsdk;

public class ISBannerSize
{
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);

    private final int width;
    private final int height;

    public ISBannerSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /**
     * Both setters ignore their argument; ironSource keeps them to size an adaptive banner.
     */
    public void setAdaptive(boolean adaptive) {}

    public void setContainerParams(ISContainerParams params) {}
}
