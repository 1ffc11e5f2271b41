/*
 * Supplies the tab items that tab heights are measured from, by index.
 */
package app.rtl;

import java.util.List;

public interface TabItemsSource {
    List getItems();
}
