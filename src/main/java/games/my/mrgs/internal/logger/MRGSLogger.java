/*
 * Contract for logging lines, fetching and deleting finished log files, and switching whether logs
 * are kept for sending.
 */
package games.my.mrgs.internal.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public interface MRGSLogger {

    boolean deleteLogFile(@NonNull String fileName);

    void log(String str);

    @Nullable
    File getFirstCompletedLog();

    void setSendingEnabled(boolean enabled);
}
