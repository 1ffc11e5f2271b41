/*
 * Stand-in for DivKit (not served), named as the merged code names it: a tab click role with no members
 */
package tabs;

public interface TabClickListener
{
}
