/*
 * Stand-in for BidMachine's visibility tracker (an ad SDK, not served): the key it tracks a view under.
 */
package io.bidmachine.internal.utils.visibility;

public class VisibilityTrackerImpl
{
    public static Object a(int id, String name)
    {
        return name + "#" + id;
    }
}
