/*
 * Reads and writes the device id in a SharedPreferences file obtained through
 * MRGSSharedPreferences. When the current key is empty, a read falls back to an older key and
 * copies any value found there to the current key.
 */
package games.my.mrgs.internal.identifier;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.utils.MRGSSharedPreferences;

final class OpenUDIDStorage {

    private static final String PREF_NAME = "open_udid_cache";
    private static final String KEY_OPEN_UDID = "openUdid";

    //Old key for open UDID. Need for migration.
    private static final String KEY_PRIMARY_GOOGLE_ACCOUNT = "";

    public OpenUDIDStorage() {}

    @NonNull
    private SharedPreferences getPrefs() {
        return MRGSSharedPreferences.newInstance(PREF_NAME);
    }

    @Nullable
    private String migrateOpenUDID(@NonNull SharedPreferences prefs) {
        String oldOpenUDID = prefs.getString(KEY_PRIMARY_GOOGLE_ACCOUNT, null);
        if (oldOpenUDID != null) {
            // After this copy, later reads find the value under the current key and no longer
            // reach the old key.
            setOpenUDID(oldOpenUDID);
        }
        return oldOpenUDID;
    }

    @Nullable
    public String getOpenUDID() {
        SharedPreferences prefs = getPrefs();
        String udid = prefs.getString(KEY_OPEN_UDID, null);

        if (udid == null) {
            udid = migrateOpenUDID(prefs);
        }
        return udid;
    }

    public void setOpenUDID(String udid) {
        // apply saves the edit asynchronously, so the caller is not blocked on disk.
        getPrefs().edit().putString(KEY_OPEN_UDID, udid).apply();
    }
}
