/*
 * A shrunk Compose animation internal, as the merged code calls it: a spring spec with a vector threshold; it hands each value back unchanged (no animation runs here)
 */
package androidx.compose.animation.core;

public class H_2 implements l_2
{
    public final float dampingRatio, stiffness;
    public final k_2 threshold;

    public H_2(float dampingRatio, float stiffness, k_2 threshold)
    {
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
        this.threshold = threshold;
    }

    public k_2 c(k_2 initialValue, k_2 targetValue, k_2 initialVelocity) { return initialVelocity; }

    public k_2 g(long playTime, k_2 initialValue, k_2 targetValue, k_2 initialVelocity) { return targetValue; }

    public long h(k_2 initialValue, k_2 targetValue, k_2 initialVelocity) { return 0; }

    public k_2 i(long playTime, k_2 initialValue, k_2 targetValue, k_2 initialVelocity) { return initialVelocity; }

    public void k() {}
}
