/*
 * Stand-in for AppCompat's toolbar action bar under its shrunk name (its members are private): the
 * window callback b that builds its options menu, and its menu p().
 */
package androidx.appcompat.app;

import android.view.Menu;
import android.view.Window;

public class Q_2
{
    public final Window.Callback b;
    private final Menu menu;

    public Q_2(Window.Callback callback, Menu menu)
    {
        b = callback;
        this.menu = menu;
    }

    public Menu p()
    {
        return menu;
    }
}
