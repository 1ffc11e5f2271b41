/*
 * Modules that only need lifecycle events extend this class, which implements every listener
 * method as an empty body. Subclasses override just the events they care about and still count as
 * an MRGSModule.
 */
package games.my.mrgs.internal;

import android.app.Activity;

import androidx.annotation.NonNull;

public abstract class MRGSLifecycleModule implements MRGSModule, MRGSLifecycleListener {
    @Override
    public void onAppStart(@NonNull Activity activity) {
    }

    @Override
    public void onAppStop(@NonNull Activity activity) {
    }

    @Override
    public void onStart(@NonNull Activity activity) {
    }

    @Override
    public void onStop(@NonNull Activity activity) {
    }
}
