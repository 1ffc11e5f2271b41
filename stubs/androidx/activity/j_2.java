/*
 * AndroidX ComponentActivity under the app's shrunk name: access$001 is the platform's own back
 * action, which its back dispatcher falls back on.
 */
package androidx.activity;

public class j_2 extends ComponentActivity
{
    public static void access$001(j_2 activity)
    {
        activity.finishAfterTransition();
    }
}
