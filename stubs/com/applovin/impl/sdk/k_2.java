/*
 * Stand-in for one of the AppLovin SDK's posted tasks (an ad SDK, not served; shrunk name): b runs
 * it once.
 */
package com.applovin.impl.sdk;

public class k_2
{
    public boolean ran;

    public static void b(k_2 task)
    {
        task.ran = true;
    }
}
