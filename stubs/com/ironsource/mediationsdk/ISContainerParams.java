/* Stand-in for ironSource's banner container size (an ad service's SDK, not served). */
package com.ironsource.mediationsdk;

public class ISContainerParams
{
    public final int width;
    public final int height;

    public ISContainerParams(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
