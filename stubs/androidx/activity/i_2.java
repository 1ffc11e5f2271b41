/*
 * AndroidX Activity's pending report holder under the app's shrunk name (the served one keeps it
 * internal): c, the action waiting to run once.
 */
package androidx.activity;

public class i_2
{
    public Runnable c;
}
