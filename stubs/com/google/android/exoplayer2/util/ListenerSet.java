/*
 * Stand-in for ExoPlayer 2's listener set (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.util;

public class ListenerSet
{
    public interface Event<T>
    {
        void invoke(T listener);
    }

    /** Sent to each listener once an iteration of events is over, with the flags of those events. */
    public interface IterationFinishedEvent
    {
        void invoke(Object listener, FlagSet flags);
    }
}
