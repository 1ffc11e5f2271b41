/*
 * A shrunk AppCompat internal, as the merged code calls it: the app's callback told when an action mode ends
 */
package androidx.appcompat.app;

import androidx.appcompat.view.ActionMode;

public interface o_2
{
    void onSupportActionModeFinished(ActionMode mode);
}
