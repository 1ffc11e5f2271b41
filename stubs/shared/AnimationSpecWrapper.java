/*
 * A Compose animation spec wrapper, named as the merged code names it: it hands each call to the wrapped spec
 */
package shared;

import androidx.compose.animation.core.k_2;
import androidx.compose.animation.core.l_2;

public class AnimationSpecWrapper implements l_2
{
    public final l_2 spec;
    public Object host;

    public AnimationSpecWrapper(l_2 spec)
    {
        this.spec = spec;
    }

    public k_2 c(k_2 a, k_2 b, k_2 v) { return spec.c(a, b, v); }

    public k_2 g(long t, k_2 a, k_2 b, k_2 v) { return spec.g(t, a, b, v); }

    public long h(k_2 a, k_2 b, k_2 v) { return spec.h(a, b, v); }

    public k_2 i(long t, k_2 a, k_2 b, k_2 v) { return spec.i(t, a, b, v); }

    public void k() { spec.k(); }
}
