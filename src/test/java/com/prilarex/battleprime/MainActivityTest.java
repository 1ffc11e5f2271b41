/*
 * Starts MainActivity through AppStart and checks, once the engine's run loop has started, that it
 * has set itself as BlitzActivity.instance, recorded the package name and carries the game theme
 * with no window background.
 */
package com.prilarex.battleprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.prilarex.core.BlitzActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void startsAndAppliesTheGameThemeOnceTheRunLoopStarts()
    {
        app = AppStart.start();
        MainActivity activity = app.get();

        assertSame(activity, BlitzActivity.instance);
        assertEquals("com.prilarex.battleprime", BlitzActivity.packageName);
        assertEquals(R.style.Theme_PrilaRex, activity.getThemeResId());
        // A null decor view background means no background drawable is set behind the game view.
        assertNull(activity.getWindow().getDecorView().getBackground());
    }
}
