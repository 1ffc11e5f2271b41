/*
 * Coil's disk cache editor (its shrunk internals), named as the merged code names it
 */
package diskcache;

public class CacheEditor
{
    public Object cache;
    public Object entry;

    public void complete(boolean success) {}
}
