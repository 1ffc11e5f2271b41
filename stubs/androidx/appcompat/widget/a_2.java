/*
 * Stand-in for Play Billing's subscription update params (obfuscated name, placed in this package
 * by the app's shrinker): a whether to keep the defaults, b the replacement mode, c the old
 * purchase token.
 */
package androidx.appcompat.widget;

public class a_2
{
    public boolean a;
    public int b;
    public String c;
}
