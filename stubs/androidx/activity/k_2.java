/*
 * AndroidX Activity's full-drawn reporter under the app's shrunk name (the served one keeps it
 * internal): a is its posted report, which marks it reported.
 */
package androidx.activity;

public class k_2
{
    public boolean reported;

    public static void a(k_2 reporter)
    {
        reporter.reported = true;
    }
}
