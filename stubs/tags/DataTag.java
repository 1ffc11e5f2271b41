/*
 * Stand-in for DivKit (not served), named as the merged code names it: the tag of a div's data
 */
package tags;

public class DataTag
{
    public static final DataTag INVALID = new DataTag("");

    public final String id;

    public DataTag(String id)
    {
        this.id = id;
    }
}
