/*
 * Polls device state on a background thread and publishes it through static volatile fields that
 * other threads read. start launches the thread running run, which blocks in waitStateChange until
 * onResume, onPause or stop posts a state under the lock. After a resume it polls once per second,
 * after a pause it waits indefinitely, and stop ends the loop and joins the thread. Each poll
 * refreshes thermal status and network type, plus memory and battery readings when enabled, then
 * calls the registered listeners on the reader thread.
 */
package com.prilarex.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.PowerManager;

import com.applovin.impl.mediation.v_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.libsdl.app.SDLActivity;

public class BackgroundVariables implements Runnable, BlitzActivity.PauseResumeListener
{
    /**
     * Coarse thermal levels from 0, the mildest, to 3, the most severe, onto which
     * queryThermalStatus maps the platform statuses; -1 means no reading.
     */
    public static final int THERMAL_STATUS_0 = 0;
    public static final int THERMAL_STATUS_1 = 1;
    public static final int THERMAL_STATUS_2 = 2;
    public static final int THERMAL_STATUS_3 = 3;
    public static final int THERMAL_STATUS_UNKNOWN = -1;
    /**
     * Volatile makes each write visible to readers, but the fields are written one at a time, so a
     * reader can mix values from consecutive polls.
     */
    public static volatile float cpuTemperature = -1.0f;
    public static volatile float batteryTemperature = -1.0f;
    public static volatile float batteryChargeLevel = -1.0f;
    public static volatile long memoryPss = 0;
    public static volatile int deviceThermalStatus = THERMAL_STATUS_UNKNOWN;

    public static final int NETWORK_UNKNOWN_OR_NOT_CONNECTED = 0;
    public static final int NETWORK_WIFI_OR_LAN = 1;
    public static final int NETWORK_CELLULAR = 2;
    
    public static volatile int networkConnectionType = NETWORK_UNKNOWN_OR_NOT_CONNECTED;
    
    /**
     * Static, so it switches the memory and battery queries for every instance; while false, those
     * fields keep their last values.
     */
    private static volatile boolean isDeviceMetricsQueryEnabled = false;

    public static interface PollCompleteListener
    {
        public void onPollComplete();
    }

    private Thread readerThread;

    private final long pollPeriod = 1000;

    private ArrayList<PollCompleteListener> pollCompleteListeners;

    /**
     * Pending request posted by onResume, onPause or stop and consumed by waitStateChange; it is
     * guarded by lock, and a newer request overwrites one not yet consumed.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_RESUME = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();

    private int state;

    BlitzActivity activity;

    public BackgroundVariables(BlitzActivity _activity)
    {
        pollCompleteListeners = new ArrayList<PollCompleteListener>();
        state = STATE_NONE;
        activity = _activity;
    }

    public static void enableDeviceMetricsQuery(boolean enabled)
    {
        isDeviceMetricsQueryEnabled = enabled;
    }

    /**
     * Synchronized with register and unregister so the list cannot change mid-iteration from
     * another thread; listeners run on the reader thread while the monitor is held.
     */
    private synchronized void notifyPollCompleteListeners()
    {
        for (PollCompleteListener listener : pollCompleteListeners)
        {
            listener.onPollComplete();
        }
    }

    private void queryBatteryTemperatureAndChargeLevel()
    {
        float tmp_temperature = -1.0f;
        float tmp_charge_level = -1.0f;

        // The returned Intent, when not null, is read for the battery extras; with no Intent both
        // readings stay -1.
        Intent batteryStatus = v_2.f(Intent.ACTION_BATTERY_CHANGED,
                SDLActivity.getContext(), null);
        if (batteryStatus != null)
        {
            int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            // negative values are passed on unscaled
            tmp_temperature = temp;
            // The extra is in tenths of a degree Celsius, so 325 becomes 32.5.
            if (temp >= 0.0f)
            {
                tmp_temperature = ((float) temp) / 10.0f;
            }
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            if (level >= 0.0f)
            {
                // Fraction of full charge: level 45 with scale 100 gives 0.45; a missing scale
                // defaults to 1, leaving the raw level.
                tmp_charge_level = ((float) level)
                        / ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1));
            }
        }

        batteryTemperature = tmp_temperature;
        batteryChargeLevel = tmp_charge_level;
    }

    private void queryMemoryInfo()
    {
        long tmp_memoryPss = 0;

        // Proportional set size of this process, in kilobytes.
        tmp_memoryPss = Debug.getPss();

        memoryPss = tmp_memoryPss;
    }

    private void queryNetworkConnectionType()
    {
        int tmp_type = NETWORK_UNKNOWN_OR_NOT_CONNECTED;

        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            try
            {
                NetworkInfo networkInfo = null;
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null)
                {
                    int netType = networkInfo.getType();
                    // Mobile maps to cellular, and Wi-Fi and Ethernet to WIFI_OR_LAN; any other
                    // type, no active network, a missing service or an exception leaves 0.
                    switch (netType)
                    {
                        case ConnectivityManager.TYPE_MOBILE:
                            tmp_type = NETWORK_CELLULAR;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                        case ConnectivityManager.TYPE_ETHERNET:
                            tmp_type = NETWORK_WIFI_OR_LAN;
                            break;
                    }
                }
            }
            catch (Exception e) {}
        }
        networkConnectionType = tmp_type;
    }

    private void queryThermalStatus()
    {
        int tmp_status = THERMAL_STATUS_UNKNOWN;

        final PowerManager powerManager = (PowerManager) activity
                .getSystemService(Context.POWER_SERVICE);
        if (powerManager != null)
        {
            // Statuses outside these cases, and a missing PowerManager, leave
            // THERMAL_STATUS_UNKNOWN.
            switch (powerManager.getCurrentThermalStatus())
            {
                case PowerManager.THERMAL_STATUS_NONE:
                case PowerManager.THERMAL_STATUS_LIGHT:
                    tmp_status = THERMAL_STATUS_0;
                    break;
                case PowerManager.THERMAL_STATUS_MODERATE:
                    tmp_status = THERMAL_STATUS_1;
                    break;
                case PowerManager.THERMAL_STATUS_SEVERE:
                    tmp_status = THERMAL_STATUS_2;
                    break;
                case PowerManager.THERMAL_STATUS_CRITICAL:
                case PowerManager.THERMAL_STATUS_EMERGENCY:
                case PowerManager.THERMAL_STATUS_SHUTDOWN:
                    tmp_status = THERMAL_STATUS_3;
                    break;
            }
        }
        deviceThermalStatus = tmp_status;
    }

    public int getNetworkConnectionType()
    {
        return networkConnectionType;
    }

    @Override
    public void onPause()
    {
        lock.lock();
        // The signal wakes the reader thread if it is waiting; it reads and clears state under the
        // same lock.
        state = STATE_PAUSE;
        condition.signal();
        lock.unlock();
    }

    @Override
    public void onResume()
    {
        lock.lock();
        state = STATE_RESUME;
        condition.signal();
        lock.unlock();
    }

    public synchronized void registerPollCompleteListener(PollCompleteListener listener)
    {
        if (listener != null)
        {
            // Null and already registered listeners are ignored, so each listener is called at
            // most once per poll.
            if (!pollCompleteListeners.contains(listener))
                pollCompleteListeners.add(listener);
        }
    }

    @Override
    public void run()
    {
        int stateCurr;

        // A negative wait blocks until a state arrives, so nothing is polled before the first
        // onResume.
        long wait = -1;

        boolean exitLoop = false;

        while (!exitLoop)
        {
            try
            {
                // A timed-out wait returns STATE_NONE, which takes the polling branch below
                // without changing wait; this is how the periodic polls happen.
                stateCurr = waitStateChange(wait);
                if (stateCurr == STATE_STOP)
                {
                    exitLoop = true;
                }
                else
                {
                    if (stateCurr == STATE_PAUSE)
                    {
                        //pause
                        wait = -1;
                    }
                    else
                    {
                        // RESUME polls at once and sets the 1000 ms period, and each later timeout
                        // polls again: a resume at t=0 polls at about 0, 1000, 2000 ms and so on
                        // until a pause.
                        if (stateCurr == STATE_RESUME)
                        {
                            wait = pollPeriod;
                        }
                        if (isDeviceMetricsQueryEnabled)
                        {
                            queryMemoryInfo();
                            queryBatteryTemperatureAndChargeLevel();
                        }
                        queryThermalStatus();
                        queryNetworkConnectionType();
                        notifyPollCompleteListeners();
                    }
                }
            }
            catch (InterruptedException ex)
            {
                // An interrupted wait ends the thread just as STOP does.
                exitLoop = true;
            }
        }
    }

    public void start()
    {
        readerThread = new Thread(this);
        readerThread.start();
    }

    public void stop()
    {
        try
        {
            // Posts STOP, which overrides any pending resume or pause, then blocks until the
            // reader thread leaves run; a poll already under way finishes first, and none runs
            // after stop returns.
            lock.lock();
            state = STATE_STOP;
            condition.signal();
            lock.unlock();

            readerThread.join();
        }
        catch (InterruptedException e) {}
    }

    public synchronized void unregisterPollCompleteListener(PollCompleteListener listener)
    {
        pollCompleteListeners.remove(listener);
    }

    private int waitStateChange(long timeout) throws InterruptedException
    {
        lock.lock();
        try
        {
            // The loop waits again after a spurious wakeup, leaving only when a state was posted
            // or the timed wait elapsed.
            while (state == STATE_NONE)
            {
                if (timeout < 0)
                {
                    condition.await();
                }
                else
                {
                    // await returns false when the timeout passes without a signal; breaking then
                    // returns STATE_NONE.
                    if (!condition.await(timeout, TimeUnit.MILLISECONDS))
                    {
                        break;
                    }
                }
            }
            int retval = state;
            state = STATE_NONE;
            return retval;
        }
        finally
        {
            lock.unlock();
        }
    }

}
