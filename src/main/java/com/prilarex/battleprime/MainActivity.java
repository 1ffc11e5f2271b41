/*
 * Game entry activity built on BlitzActivity: onCreate lets the base activity set up first, then
 * sets the SDL window style and initializes advertising, logging each step to CrashReporting;
 * onRunloopStarted applies the app theme and removes the window background before handing control
 * to the base class.
 */
package com.prilarex.battleprime;

import android.os.Bundle;
import android.util.Log;

import com.prilarex.advertising.Advertising;
import com.prilarex.core.BlitzActivity;
import com.prilarex.crashreporting.CrashReporting;

import org.libsdl.app.SDLActivity;

public class MainActivity extends BlitzActivity
{
    private static final String TAG = "BattlePrime";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        CrashReporting.log(Log.DEBUG, TAG, "onCreate");

        super.onCreate(savedInstanceState);

        SDLActivity.setWindowStyle(true);

        CrashReporting.log(Log.DEBUG, TAG, "BlitzEngine Created");

        Advertising.initialize(this);

        CrashReporting.log(Log.DEBUG, TAG, "Analytics created");
    }

    @Override
    public void onRunloopStarted()
    {
        CrashReporting.log(Log.DEBUG, TAG, "onRunloopStarted");

        setTheme(R.style.Theme_PrilaRex);

        getWindow().setBackgroundDrawable(null);

        super.onRunloopStarted();
    }
}
