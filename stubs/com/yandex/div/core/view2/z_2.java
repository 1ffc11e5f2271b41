/*
 * Stand-in for DivKit's queued view task (obfuscated name; DivKit is not served): the
 * deferred action and the step it stands for; the stand-in has no step to take, running it logs it.
 */
package com.yandex.div.core.view2;

public class z_2 implements Runnable
{
    public final Runnable action;
    public final int step;

    public z_2(Runnable action, int step)
    {
        this.action = action;
        this.step = step;
    }

    @Override
    public void run()
    {
        android.util.Log.d("DivKit", "queued step " + step);
    }
}
