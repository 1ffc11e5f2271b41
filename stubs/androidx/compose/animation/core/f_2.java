/*
 * A shrunk helper that the shrinker put in Compose's animation package, as the mediation code
 * calls it: the display metrics of a context (the name is the checked argument's).
 */
package androidx.compose.animation.core;

import android.content.Context;
import android.util.DisplayMetrics;

public final class f_2
{
    public static DisplayMetrics g(Context context, String name)
    {
        if (context == null) throw new NullPointerException(name);
        return context.getResources().getDisplayMetrics();
    }
}
