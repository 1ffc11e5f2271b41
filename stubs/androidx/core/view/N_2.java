/*
 * A shrunk AndroidX Core internal, as the merged code calls it: hands on to ViewCompat
 */
package androidx.core.view;

import android.view.View;

public final class N_2
{
    public static void c(View view)
    {
        ViewCompat.requestApplyInsets(view);
    }
}
