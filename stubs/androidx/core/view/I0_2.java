/*
 * A shrunk AndroidX Core internal, as the merged code calls it: the window insets controller from API 30
 */
package androidx.core.view;

import android.view.View;
import android.view.Window;

public class I0_2
{
    public final Window window;
    public final Object helper;

    public I0_2(Window window, Object helper)
    {
        this.window = window;
        this.helper = helper;
    }
}
