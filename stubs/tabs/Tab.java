/*
 * Stand-in for DivKit (not served), named as the merged code names it: a tab and its position
 */
package tabs;

public class Tab
{
    public int position;

    public int getPosition() { return position; }
}
