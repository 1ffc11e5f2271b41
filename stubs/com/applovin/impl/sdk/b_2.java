/*
 * Stand-in for one of the AppLovin SDK's posted tasks (an ad SDK, not served; shrunk name): a runs
 * it once.
 */
package com.applovin.impl.sdk;

public class b_2
{
    public boolean ran;

    public static void a(b_2 task)
    {
        task.ran = true;
    }
}
