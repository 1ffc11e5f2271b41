/*
 * Base activity over the SDL activity. onCreate publishes the running instance and the package
 * name in static fields, then starts backgroundVariables. Each later lifecycle callback resumes,
 * pauses or stops backgroundVariables in step with the superclass. Activity results go to
 * listeners kept in a list guarded by the activity's own monitor. Permission requests share one
 * request code, manifest meta-data is read on demand, and runOnUiThreadAndWait lets a background
 * thread block until an action has run on the UI thread.
 */
package com.prilarex.core;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.libsdl.app.SDLActivity;

/**
 * The game's base activity: holds the running instance for the static bridges, forwards activity
 * results to registered listeners and keeps the device metrics poller in step with the lifecycle.
 */
public class BlitzActivity extends SDLActivity
{
    private static final String TAG = "BlitzActivity";
    /**
     * Both request methods here pass this code, so a permission result cannot tell by code alone
     * which of their requests it answers.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    public static BlitzActivity instance;
    public static String packageName;

    public interface OnActivityResultListener
    {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PauseResumeListener
    {
        void onPause();
        void onResume();
    }

    /**
     * Touched only under this activity's monitor: in the synchronized register methods and in the
     * copy taken in onActivityResult.
     */
    private final ArrayList<OnActivityResultListener> onActivityResultListeners = new ArrayList<OnActivityResultListener>();

    private BackgroundVariables backgroundVariables;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before the superclass's setup runs, so anything reached during that setup can
        // already read these fields.
        instance = this;
        packageName = getPackageName();

        super.onCreate(savedInstanceState);

        // Created after super.onCreate, so the activity is fully set up before backgroundVariables
        // starts.
        backgroundVariables = new BackgroundVariables(this);
        backgroundVariables.start();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resumed after super.onResume and, in onPause, paused before super.onPause, so it nests
        // inside the superclass's active period.
        backgroundVariables.onResume();
    }

    @Override
    protected void onPause()
    {
        backgroundVariables.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Stopped before super.onDestroy, while the activity is still intact.
        backgroundVariables.stop();
        super.onDestroy();
    }

    /**
     * Called on the UI thread once the engine's run loop is up.
     */
    public void onRunloopStarted()
    {
        Log.d(TAG, "onRunloopStarted");
    }

    public synchronized void registerOnActivityResultListener(OnActivityResultListener listener)
    {
        // The contains check makes a second registration of the same listener a no-op, so that
        // listener is called once per result.
        if (!onActivityResultListeners.contains(listener))
            onActivityResultListeners.add(listener);
    }

    public synchronized void unregisterOnActivityResultListener(OnActivityResultListener listener)
    {
        // Removing a listener that is not registered changes nothing.
        onActivityResultListeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<OnActivityResultListener> listeners;
        synchronized (this)
        {
            // A listener may unregister itself from its callback.
            listeners = new ArrayList<OnActivityResultListener>(onActivityResultListeners);
        }
        // Callbacks run on the copy, outside the lock, so a listener may register or unregister
        // without deadlock. A listener added during the loop is first called on the next result.
        for (OnActivityResultListener listener : listeners)
        {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the string meta-data value of the application's manifest, or null when there is none.
     */
    public String getManifestMetadataString(String name)
    {
        try
        {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. getString also gives null for a
            // missing key or for a value that is not a string.
            return info.metaData == null ? null : info.metaData.getString(name);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A lookup failure is reported as null, the same as a missing key.
            return null;
        }
    }

    public boolean checkPermissionGranted(String permission)
    {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission)
    {
        // Wraps one permission in the array form, so it shares PERMISSIONS_REQUEST_CODE.
        requestPermissions(new String[]{ permission });
    }

    public void requestPermissions(String[] permissions)
    {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    public String getObbDirAsString()
    {
        return getObbDir().getAbsolutePath();
    }

    /**
     * Runs the action on the UI thread and returns once it has run; inline when already there.
     */
    public void runOnUiThreadAndWait(final Runnable action)
    {
        // On the main thread the action runs inline, because posting it and then waiting would
        // block the very thread that has to run it.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            action.run();
            return;
        }
        // A single count, released once the posted action finishes.
        final CountDownLatch done = new CountDownLatch(1);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    action.run();
                }
                finally
                {
                    // In finally, so an action that throws still releases the waiting thread; the
                    // exception itself surfaces on the UI thread.
                    done.countDown();
                }
            }
        });
        try
        {
            // Waits with no timeout, so a stalled UI thread blocks the caller indefinitely.
            done.await();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag. The method then returns, possibly before the action has
            // run.
            Thread.currentThread().interrupt();
        }
    }
}
