/*
 * Stand-in for ExoPlayer 2's Player (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2;

public interface Player
{
    final class Commands
    {
        public final int[] commands;

        public Commands(int... commands)
        {
            this.commands = commands;
        }
    }
}
