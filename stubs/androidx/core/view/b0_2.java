/*
 * A shrunk AndroidX Core internal, as the merged code calls it: the animators of views, handing on to ViewCompat
 */
package androidx.core.view;

import android.view.View;
import java.util.WeakHashMap;

public final class b0_2
{
    public static final WeakHashMap<View, k0_2> a = new WeakHashMap<>();

    public static k0_2 a(View view)
    {
        k0_2 animator = a.get(view);
        if (animator == null) a.put(view, animator = new k0_2(ViewCompat.animate(view)));
        return animator;
    }
}
