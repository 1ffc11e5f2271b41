/*
 * Callbacks for app-wide start/stop and per-activity start/stop, each given the Activity involved.
 */
package games.my.mrgs.internal;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface MRGSLifecycleListener {
    void onAppStart(@NonNull Activity activity);

    void onAppStop(@NonNull Activity activity);

    void onStart(@NonNull Activity activity);

    void onStop(@NonNull Activity activity);
}
