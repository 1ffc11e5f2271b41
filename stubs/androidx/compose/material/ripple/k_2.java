/*
 * Compose material ripple's view under the app's shrunk name (the served ripple keeps it
 * internal): a stands for its posted reset, which clears the pressed state.
 */
package androidx.compose.material.ripple;

public class k_2
{
    public boolean pressed;

    public static void a(k_2 ripple)
    {
        ripple.pressed = false;
    }
}
