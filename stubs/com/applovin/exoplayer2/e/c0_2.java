/*
 * Stand-in for a shrunk helper of AppLovin's bundled ExoPlayer, as the mediation code calls it:
 * a text followed by a number.
 */
package com.applovin.exoplayer2.e;

public final class c0_2
{
    public static String j(String text, int value)
    {
        return text + value;
    }
}
