package games.my.mrgs.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MRGSStringUtils {

    private MRGSStringUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence value) {
        return !isEmpty(value);
    }

    /**
     * Keeps the first and last four characters of a secret for logs, e.g. "abcdefghijkl" gives
     * "abcd****ijkl"; a value of eight characters or fewer is masked whole.
     */
    @NonNull
    public static String cutCredentials(@Nullable String value) {
        if (value == null) {
            // Returns the text "null", so a log line shows the value was absent rather than
            // masked.
            return "null";
        }
        if (value.length() <= 8) {
            return "****";
        }
        return value.substring(0, 4) + "****" + value.substring(value.length() - 4);
    }

    @NonNull
    public static String join(@NonNull String separator, @NonNull Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Null parts are appended as "null", and an empty array gives "". For example, join(",
            // ", {1, 2}) gives "1, 2".
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
