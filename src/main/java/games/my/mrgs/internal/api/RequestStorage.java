/*
 * Saves unsent requests as a JSON array to a file in the app's writable folder. The file is
 * encoded with MRGS.encode under a key named in MRGSDefine and read back with MRGS.decode. read
 * empties the file after loading it, so each stored request is handed out once. Both methods
 * synchronise on the same instance, so a read and a write never interleave.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSDefine;
import games.my.mrgs.utils.MRGSFileManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the requests that were not sent yet in an encoded file, so they survive a restart.
 */
public final class RequestStorage {

    private static final String FILE_NAME = "requests.buf";

    @NonNull
    private static String path() {
        return MRGSFileManager.getWritableAppPath() + FILE_NAME;
    }

    @NonNull
    private static byte[] key() {
        return MRGSDefine.show_encript_string(MRGSDefine.ENCRIPT_BUFFER).getBytes();
    }

    /**
     * Reads and removes the stored requests; an unreadable entry is dropped.
     */
    @NonNull
    public synchronized List<HttpRequest> read() {
        final List<HttpRequest> result = new ArrayList<>();
        // When decoding yields null, the method returns an empty list and leaves the file
        // untouched.
        final byte[] data = MRGS.decode(MRGSFileManager.readFile(path()), key());
        if (data == null) {
            return result;
        }
        try {
            final JSONArray array = new JSONArray(new String(data, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                try {
                    result.add(ApiUtils.fromJson(array.getJSONObject(i)));
                } catch (Exception e) {
                    MRGSLog.vp("RequestStorage dropped a request: " + e);
                }
            }
        } catch (JSONException e) {
            MRGSLog.error("RequestStorage couldn't read requests", e);
        }
        // Rewrites the file as an empty array even when parsing failed, so broken data isn't read
        // again on the next call.
        write(new ArrayList<HttpRequest>());
        return result;
    }

    public synchronized void write(@NonNull List<HttpRequest> requests) {
        final JSONArray array = new JSONArray();
        for (HttpRequest request : requests) {
            try {
                // A request that can't be converted is logged and left out, so it is lost rather
                // than stopping the others from being saved.
                array.put(ApiUtils.toJson(request));
            } catch (Exception e) {
                MRGSLog.vp("RequestStorage couldn't keep " + request + ": " + e);
            }
        }
        MRGSFileManager.writeFile(MRGS.encode(array.toString().getBytes(StandardCharsets.UTF_8), key()), path());
    }
}
