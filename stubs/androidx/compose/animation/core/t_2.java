/*
 * A shrunk Compose animation internal, as the merged code calls it: a float spring (damping ratio, stiffness, visibility threshold)
 */
package androidx.compose.animation.core;

public class t_2 implements s_2
{
    public final float dampingRatio, stiffness, threshold;

    public t_2(float dampingRatio, float stiffness, float threshold)
    {
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
        this.threshold = threshold;
    }
}
