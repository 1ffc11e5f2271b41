/*
 * A shrunk AppCompat internal, as the merged code calls it: the listener of a cascading menu's hovered items
 */
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.k_2;
import androidx.appcompat.view.menu.m_2;

public interface C0_2
{
    void j(k_2 menu, m_2 item);

    void m(k_2 menu, m_2 item);
}
