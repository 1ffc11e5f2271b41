/*
 * Stand-in for BidMachine's copy of Media3's player (an ad SDK, not served): its listener hears the
 * cues.
 */
package io.bidmachine.media3.common;

import java.util.List;

public interface Player
{
    interface Listener
    {
        void onCues(List<?> cues);
    }
}
