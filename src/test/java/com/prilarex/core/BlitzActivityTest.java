/*
 * Checks that results delivered to BlitzActivity reach every registered OnActivityResultListener
 * with the request code, result code and data, and stop reaching a listener once it is
 * unregistered. Each listener records into its own list, so every delivery can be checked per
 * listener.
 */
package com.prilarex.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilarex.battleprime.AppStart;
import com.prilarex.battleprime.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlitzActivityTest
{
    private ActivityController<MainActivity> app;

    @After
    public void tearDown()
    {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void activityResultsReachRegisteredListenersOnly()
    {
        app = AppStart.start();
        BlitzActivity activity = BlitzActivity.instance;
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // The first listener also records the data intent's action, which shows that the delivered
        // intent is handed through.
        BlitzActivity.OnActivityResultListener firstListener = (request, result, data) -> first.add(request + ":" + result + ":" + data.getAction());
        BlitzActivity.OnActivityResultListener secondListener = (request, result, data) -> second.add(request + ":" + result);
        activity.registerOnActivityResultListener(firstListener);
        activity.registerOnActivityResultListener(secondListener);

        Intent request = new Intent("sign.in");
        activity.startActivityForResult(request, 9001);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("done"));
        // RESULT_OK is -1, so the entry reads 9001:-1:done.
        assertEquals(List.of("9001:-1:done"), first);
        assertEquals(List.of("9001:-1"), second);

        // From here only the second listener is registered, so only it sees request 9002.
        activity.unregisterOnActivityResultListener(firstListener);
        activity.startActivityForResult(request, 9002);
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent("done"));
        assertEquals(1, first.size());
        // RESULT_CANCELED is 0, hence 9002:0; the first list still holds just its one earlier
        // entry.
        assertEquals(List.of("9001:-1", "9002:0"), second);
    }
}
