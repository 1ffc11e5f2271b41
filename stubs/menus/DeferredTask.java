/*
 * AppCompat's delayed submenu step, named as the merged code names it: it opens nothing here
 */
package menus;

public class DeferredTask implements Runnable
{
    public final Object owner, next, item, menu;
    public final int kind;

    public DeferredTask(Object owner, Object next, Object item, Object menu, int kind)
    {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {}
}
