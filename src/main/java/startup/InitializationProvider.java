/*
 * Runs app start-up from a content provider. onCreate looks up this provider's own manifest entry,
 * reads its meta-data and hands it to AppInitializer, which runs the initializers named there.
 * Every data method returns null or 0, so the provider serves no content.
 */
package startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.StartupException;

/**
 * ContentProvider used only for its onCreate, which Android runs before Application.onCreate: the
 * meta-data of its own manifest entry names the initializers that {@link AppInitializer} runs.
 */
public class InitializationProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        try {
            // GET_META_DATA is required; without it the returned info carries null metaData.
            Bundle metadata = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, getClass()), PackageManager.GET_META_DATA).metaData;
            AppInitializer.getInstance(context).discoverMetadata(metadata);
        } catch (PackageManager.NameNotFoundException e) {
            // The provider cannot find its own manifest entry, so start-up stops with a
            // StartupException instead of running no initializers.
            throw new StartupException(e);
        }
        // Returning true tells Android the provider loaded.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No data is served: queries get no cursor, and delete and update report zero rows.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }
}
