/*
 * Stand-in for BidMachine's lazily computed value (an ad SDK, not served).
 */
package io.bidmachine.utils.lazy;

public interface LazyValue
{
    Object get();
}
