/*
 * Persists the remote config as a single file in the app's writable directory. write encodes the
 * config's original JSON bytes with MRGS.encode under a key taken from MRGSDefine, then stores the
 * result Base64-encoded. read undoes both steps in reverse order and rebuilds the config through
 * MRGSConfig.from. Both methods lock on the instance, so reads and writes through one instance do
 * not overlap.
 */
package games.my.mrgs.internal.config;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSDefine;
import games.my.mrgs.utils.MRGSFileManager;

import org.json.JSONObject;

final class RemoteConfigStorage {
    private final static String FILE_NAME = "mrgs.remote_config.ini";

    public RemoteConfigStorage() {
    }

    @Nullable
    public MRGSConfig read() {
        synchronized (this) {
            final String file_path = MRGSFileManager.getWritableAppPath() + FILE_NAME;
            @Nullable final byte[] data = MRGSFileManager.readFile(file_path);
            // A null result means nothing was read, and read returns null without logging.
            if (data != null) {
                try {
                    final byte[] ini_data = MRGS.decode(Base64.decode(data, Base64.DEFAULT),
                                                        MRGSDefine.show_encript_string(
                                                                MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS)
                                                                .getBytes());
                    // Bytes are turned into text with the platform default charset, which matches
                    // the getBytes calls in write.
                    final JSONObject json = new JSONObject(new String(ini_data));
                    return MRGSConfig.from(json);
                }
                catch (Exception e) {
                    MRGSLog.error("MRGSRemoveConfigStorage failed: " + e);
                    return null;
                }
            }
            else {
                return null;
            }
        }
    }

    public void write(@NonNull MRGSConfig data) {
        synchronized (this) {
            final String ini_data = Base64.encodeToString(
                    MRGS.encode(data.getOriginalJson().getBytes(), MRGSDefine.show_encript_string(
                            MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS).getBytes()),
                    Base64.DEFAULT);
            final String file_path = MRGSFileManager.getWritableAppPath() + FILE_NAME;
            MRGSFileManager.writeFile(ini_data.getBytes(), file_path);
        }
    }
}
