/*
 * Callbacks for a tab being selected, or being selected again while it is current.
 */
package app.rtl;

public interface TabSelectionListener {
    void onTabSelected(TabEntry tab);

    void onTabReselected(TabEntry tab);
}
