/*
 * Two stream helpers: quiet closing and buffered copying.
 */
package games.my.mrgs.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MRGSStreamUtils {

    private MRGSStreamUtils() {
    }

    /**
     * Only IOException is swallowed; a null closeable is ignored.
     */
    public static void closeSilently(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies until the end of the input; neither stream is closed.
     */
    public static long copy(@NonNull InputStream in, @NonNull OutputStream out) throws IOException {
        // Only the bytes actually read are written, since the last read usually fills part of the
        // buffer; the long total avoids int overflow past about 2 GB.
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
