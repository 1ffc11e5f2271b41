/*
 * Stand-in for the Helpshift SDK's install options; the game uses the defaults.
 */
package com.helpshift;

public class InstallConfig
{
    public static class Builder
    {
        public InstallConfig build()
        {
            return new InstallConfig();
        }
    }
}
