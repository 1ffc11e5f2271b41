package games.my.mrgs.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's files live under the application's private files directory; every path returned here
 * ends with a separator, so callers append a file name directly.
 */
public final class MRGSFileManager {

    private static final String ROOT = "mrgservice";

    private MRGSFileManager() {
    }

    @NonNull
    public static String getWritableAppPath(@NonNull Context context) {
        // For example, a files directory of <files> gives "<files>/mrgservice/".
        return context.getFilesDir().getAbsolutePath() + File.separator + ROOT + File.separator;
    }

    @NonNull
    public static String getWritableAppPath() {
        return getWritableAppPath(MRGService.getAppContext());
    }

    /**
     * Where the current user's record is kept.
     */
    @NonNull
    public static String getPastboardPath() {
        // The directory is named "pasteboard". Renaming it would leave records written under the
        // old name unread.
        return getWritableAppPath() + "pasteboard" + File.separator;
    }

    /**
     * Where sign-in modules keep their user files.
     */
    @NonNull
    public static String getAuthPath() {
        return getWritableAppPath() + "auth" + File.separator;
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    @Nullable
    public static byte[] readFile(@NonNull String path) {
        return readFile(new File(path));
    }

    @Nullable
    public static byte[] readFile(@NonNull File file) {
        // A directory or a missing path returns null without logging; only read errors are logged.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is held in memory.
            MRGSStreamUtils.copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            MRGSLog.error("MRGSFileManager couldn't read " + file, e);
            return null;
        } finally {
            MRGSStreamUtils.closeSilently(in);
        }
    }

    /**
     * Creates the missing parent directories and replaces the file; false on any failure.
     */
    public static boolean writeFile(@Nullable byte[] data, @NonNull String path) {
        if (data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs returns false when the directory already exists, so isDirectory must be checked
        // first.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file before writing.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            MRGSLog.error("MRGSFileManager couldn't write " + path, e);
            return false;
        } finally {
            MRGSStreamUtils.closeSilently(out);
        }
    }

    public static boolean deleteFileSilently(@Nullable File file) {
        try {
            // Any exception from delete, such as a SecurityException, is reported as false.
            return file != null && file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Moves the file into the directory under the same name; null when it cannot be moved.
     */
    @Nullable
    public static File moveFile(@NonNull File file, @NonNull File directory) {
        // mkdirs returns false for an existing directory, hence the isDirectory check first.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        File target = new File(directory, file.getName());
        // renameTo reports failure by returning false rather than throwing, and that becomes null
        // here.
        return file.renameTo(target) ? target : null;
    }

    @NonNull
    public static String fileToString(@NonNull File file) throws IOException {
        // readFile returns null for a missing file or a read error. That becomes an IOException
        // here, so callers handle one failure path.
        byte[] data = readFile(file);
        if (data == null) {
            throw new IOException("Couldn't read " + file);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
