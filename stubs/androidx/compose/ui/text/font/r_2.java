/*
 * Stand-in for Play Billing's client options (obfuscated name, placed in this package by the app's
 * shrinker): a set of option flags.
 */
package androidx.compose.ui.text.font;

public class r_2
{
    public final int flags;

    public r_2(int flags, byte unused)
    {
        this.flags = flags;
    }
}
