/*
 * Android calls onCreate when this provider is created, and that is its only real work. It hands
 * the provider's context to MRGServiceImpl and, when that context is an Application, registers the
 * shared lifecycle watcher for activity callbacks. It reports each step to the core diagnostics,
 * so a missing step shows which branch was taken. The data methods (query, getType, insert,
 * delete, update) are stubs that return null or 0 and serve no content.
 */
package games.my.mrgs.internal;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.diagnostics.CoreDiagnostic;
import games.my.mrgs.internal.diagnostics.SelfDiagnostics;
import games.my.mrgs.internal.lifecycle.ActivityLifecycleWatcher;
import games.my.mrgs.internal.lifecycle.LifecycleWatcher;

public class MRGSInitProvider extends ContentProvider {

    private static final String TAG = "MRGSInitProvider";

    @Override
    public boolean onCreate() {
        final CoreDiagnostic core = SelfDiagnostics.core;
        core.onInitProviderCalled();

        // getContext can be null or a non-Application context, and the instanceof check below
        // handles both cases by skipping watcher registration.
        final Context appContext = getContext();
        MRGServiceImpl.setAppContext(appContext);

        if (appContext instanceof Application) {
            core.onInitProviderCalledWithApp();

            Log.d(TAG, "Starting lifecycle watcher");
            ((ActivityLifecycleWatcher)LifecycleWatcher.getInstance())
                    .registerActivityLifecycle((Application) appContext);

            // This is reported only after registration returns, so diagnostics can tell whether
            // the call got this far.
            core.initProviderInitializedWatcher();

        } else {
            Log.d(TAG, "Starting lifecycle watcher was failed, cause applicationContest is null");
        }

        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri aUri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        // This provider exposes no data, so every query yields no cursor.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri aUri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri aUri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri aUri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri aUri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}
