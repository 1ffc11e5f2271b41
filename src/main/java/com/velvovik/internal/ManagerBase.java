package com.velvovik.internal;

/** A controller of one ad format, named in the logs. */
public interface ManagerBase
{
    /**
     * BidManager returns its controller's name followed by " Bidding".
     */
    String getName();
}
