/*
 * Supplies a count of items, as TabScrollProvider does for a tab layout.
 */
package app.rtl;

public interface ItemCountProvider {
    int getItemCount();
}
