/*
 * A shrunk Compose animation internal, as the merged code calls it: a vectorized animation spec
 */
package androidx.compose.animation.core;

public interface l_2
{
    k_2 c(k_2 initialValue, k_2 targetValue, k_2 initialVelocity);

    k_2 g(long playTime, k_2 initialValue, k_2 targetValue, k_2 initialVelocity);

    long h(k_2 initialValue, k_2 targetValue, k_2 initialVelocity);

    k_2 i(long playTime, k_2 initialValue, k_2 targetValue, k_2 initialVelocity);

    void k();
}
