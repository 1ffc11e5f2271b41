/*
 * A shrunk internal of Coil's disk cache, as the merged code calls it (nothing is stored here)
 */
package coil.disk;

public class g_2
{
    public final c_2 snapshot;

    public g_2(c_2 snapshot)
    {
        this.snapshot = snapshot;
    }
}
