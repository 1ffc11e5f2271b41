/*
 * Compose's draw context, named as the merged code names it: its canvas and size
 */
package shared;

public class ActivityContextService
{
    public final androidx.compose.ui.graphics.m_2 canvas = new androidx.compose.ui.graphics.m_2();
    private long size;

    public androidx.compose.ui.graphics.m_2 f() { return canvas; }

    public long i() { return size; }

    public void p(long size) { this.size = size; }
}
