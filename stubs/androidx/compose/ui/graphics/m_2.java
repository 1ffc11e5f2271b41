/*
 * A shrunk Compose canvas, as the merged code calls it: it keeps its translation
 */
package androidx.compose.ui.graphics;

public class m_2
{
    public float dx, dy;

    public void d(float x, float y)
    {
        dx += x;
        dy += y;
    }
}
