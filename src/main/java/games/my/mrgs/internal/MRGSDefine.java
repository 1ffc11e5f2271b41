package games.my.mrgs.internal;

import androidx.annotation.NonNull;

/**
 * Names of the keys that encode the SDK's own files (the sending buffer, the application and user
 * records, the settings). The shipped app hides the keys themselves behind show_encript_string;
 * they are not in this repository and none is made up here: each constant holds its own name, and
 * show_encript_string hands its argument back as it is.
 */
public final class MRGSDefine {

    /**
     * Changing one of these values changes the text handed to show_encript_string, and with it
     * which files decode.
     */
    public static final String ENCRIPT_BUFFER = "ENCRIPT_BUFFER";
    public static final String PASTEBOARD_ENCRYPT_APPLICATIONS = "PASTEBOARD_ENCRYPT_APPLICATIONS";
    public static final String PASTEBOARD_ENCRYPT_USERS = "PASTEBOARD_ENCRYPT_USERS";

    private MRGSDefine() {
    }

    @NonNull
    public static String show_encript_string(@NonNull String value) {
        return value;
    }
}
