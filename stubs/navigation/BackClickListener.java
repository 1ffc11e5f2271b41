/*
 * Stand-in for DivKit (not served), named as the merged code names it: told of back button clicks
 */
package navigation;

public interface BackClickListener
{
    boolean onBackClicked();
}
