/*
 * A shrunk Compose animation internal, as the merged code calls it: an animation of one vector dimension
 */
package androidx.compose.animation.core;

public interface s_2
{
}
