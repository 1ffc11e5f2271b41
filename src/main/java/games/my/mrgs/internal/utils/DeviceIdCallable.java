/*
 * Turns the callback-based MRGSDevice.getOpenUDID into a blocking Callable. call starts the
 * request, then polls a volatile flag that the callback sets together with the result.
 */
package games.my.mrgs.internal.utils;

import androidx.annotation.Nullable;

import games.my.mrgs.MRGSDevice;

import java.util.concurrent.Callable;

class DeviceIdCallable implements Callable<String> {
    /**
     * These fields are volatile so the polling thread sees the values written by the callback
     * thread.
     */
    private volatile boolean isRunning = false;
    private volatile boolean isDone = false;
    private volatile String result;

    @Override
    public String call() throws InterruptedException {
        // A second call on the same instance does not request again; it waits for the pending
        // callback.
        if (!isRunning) {
            isRunning = true;

            MRGSDevice.getInstance().getOpenUDID(
                    deviceId -> onDeviceId(deviceId)
            );
        }
        // Checks every 100 ms. If the callback never runs, this loop ends only when the thread is
        // interrupted.
        while (!isDone) {
            Thread.sleep(100);
        }
        return result;
    }

    private void onDeviceId(@Nullable String deviceId) {
        // The result is written before isDone, so once call sees isDone set, it also sees the id.
        result = deviceId;
        isDone = true;
    }
}
