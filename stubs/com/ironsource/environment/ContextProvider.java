/* Stand-in for ironSource's activity holder (an ad service's SDK, not served). */
package com.ironsource.environment;

import android.app.Activity;

public class ContextProvider
{
    private static final ContextProvider instance = new ContextProvider();
    private Activity activity;

    public static ContextProvider getInstance() { return instance; }

    public void updateActivity(Activity activity) { this.activity = activity; }
}
