/*
 * A holder of an optional value, named as the merged code names it
 */
package option;

public class OptionalHolder
{
    public Object value;
}
