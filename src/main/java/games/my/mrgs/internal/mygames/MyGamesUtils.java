/*
 * Reads a stored user record from the auth directory and returns its user id. retrieveUserId calls
 * load, which reads the file bytes. extractUserFromData then decodes those bytes with a key string
 * derived from MRGSDefine and unmarshals the result into a MyGamesUser. Each stage returns null
 * when data is missing or a step fails, and retrieveUserId also turns any Throwable into null.
 */
package games.my.mrgs.internal.mygames;

import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.internal.MRGSDefine;
import games.my.mrgs.utils.MRGSFileManager;
import games.my.mrgs.utils.MRGSParcelableUtil;

import java.io.File;

public class MyGamesUtils {
    public static final int FORMAT_VERSION = 0;

    /**
     * Computed once when the class loads, then reused for every decode.
     */
    private static final String encryptString = MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS);

    private static final String MYGAMES = "mygames.user.dat";

    @Nullable
    public static String retrieveUserId() {
        try {
            MyGamesUser user = load();
            return user != null ? user.userId : null;
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    private static MyGamesUser load() {
        String myGamesFilePath = MRGSFileManager.getAuthPath();
        File file = new File(myGamesFilePath);
        byte[] myGamesFileData = MRGSFileManager.readFile(new File(file, MYGAMES));
        if (myGamesFileData == null) {
            return null;
        }

        return extractUserFromData(myGamesFileData);
    }

    @Nullable
    private static MyGamesUser extractUserFromData(byte[] data) {
        byte[] decoded = MRGS.decode(data, encryptString.getBytes(), false);
        if (decoded == null) {
            return null;
        }

        try {
            return MRGSParcelableUtil.unmarshall(decoded, MyGamesUser.CREATOR);
        } catch (Exception e) {
            return null;
        }
    }
}
