/*
 * Stand-in for DivKit (not served), named as the merged code names it: told of tab selections
 */
package tabs;

public interface TabSelectedListener
{
    void onPageSelected(Tab tab);

    void onPageReselected(Tab tab);
}
