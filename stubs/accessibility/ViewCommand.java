/*
 * An accessibility command on a view (an AndroidX Core role, named as the merged code names it)
 */
package accessibility;

import android.view.View;

public interface ViewCommand
{
    boolean perform(View view, CommandArguments arguments);
}
