/*
 * A shrunk Compose animation internal, as the merged code calls it: an animation vector
 */
package androidx.compose.animation.core;

public class k_2
{
}
