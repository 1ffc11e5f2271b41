/*
 * Stand-in for SDL's Android glue (org.libsdl.app.SDLActivity), which hosts the native engine.
 * Only the members the game calls; in place of the engine it starts a run loop thread once the
 * activity is created, and that thread calls the activity's onRunloopStarted() on the UI thread,
 * by name, as the engine does through JNI.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

public class SDLActivity extends Activity
{
    private static final String TAG = "SDL";

    protected static SDLActivity mSingleton;
    protected static Thread mSDLThread;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        mSDLThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.v(TAG, "Running main function");
                mSingleton.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            mSingleton.getClass().getMethod("onRunloopStarted").invoke(mSingleton);
                        }
                        catch (ReflectiveOperationException e)
                        {
                            Log.e(TAG, "onRunloopStarted failed", e);
                        }
                    }
                });
            }
        }, "SDLThread");
        mSDLThread.start();
    }

    public static Context getContext()
    {
        return mSingleton;
    }

    /**
     * Sets the flags at once on the calling thread; SDL instead posts the style change to its UI
     * thread.
     */
    public static void setWindowStyle(boolean fullscreen)
    {
        if (mSingleton == null)
            return;
        if (fullscreen)
            mSingleton.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            mSingleton.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
