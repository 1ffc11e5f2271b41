/*
 * A shrunk Compose animation internal, as the merged code calls it: the animations of a vector, by dimension
 */
package androidx.compose.animation.core;

public interface I_2
{
    s_2 get(int index);
}
