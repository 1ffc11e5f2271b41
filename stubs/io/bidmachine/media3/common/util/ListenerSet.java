/*
 * Stand-in for BidMachine's copy of Media3's listener set (an ad SDK, not served).
 */
package io.bidmachine.media3.common.util;

public class ListenerSet
{
    public interface Event<T>
    {
        void invoke(T listener);
    }
}
