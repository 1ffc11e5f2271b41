/*
 * Stand-in for BidMachine's copy of Media3's player internals (shrunk name): hands the cues to a
 * listener.
 */
package io.bidmachine.media3.exoplayer;

import io.bidmachine.media3.common.Player;

import java.util.List;

public class w_2
{
    public static void g(List<?> cues, Player.Listener listener)
    {
        listener.onCues(cues);
    }
}
