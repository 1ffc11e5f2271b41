/*
 * A shrunk string helper that the shrinker put in the Fragment library's package, as the
 * mediation code calls it: a builder started with two texts.
 */
package androidx.fragment.app;

public final class S_2
{
    public static StringBuilder p(String first, String second)
    {
        return new StringBuilder(first).append(second);
    }
}
