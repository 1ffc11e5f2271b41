package app.service;

import android.content.ComponentName;
import android.os.IBinder;

/** Told when a bound service is connected. */
public interface ServiceConnectionHandler {
    /**
     * service is the binder the bound service returned for name.
     */
    void onConnected(ComponentName name, IBinder service);
}
