/*
 * Stand-in for BidMachine's ad request (an ad SDK, not served): a price floor by id.
 */
package io.bidmachine;

public class AdRequest
{
    public static Object a(String floorId, Double price)
    {
        return floorId + "=" + price;
    }
}
