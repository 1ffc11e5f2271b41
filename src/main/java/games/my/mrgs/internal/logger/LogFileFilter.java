/*
 * Selects log files when a directory is listed, choosing the persistent-directory or
 * cache-directory name test by kind.
 */
package games.my.mrgs.internal.logger;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {
    // 0 filters the persistent directory, any other value the cache directory
    public final int kind;
    public LogFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file, String str) {
        // Both tests accept any name ending in .log, so both kinds give the same result.
        switch (kind) {
            case 0: return MRGSFilesHandler.isActiveLogName(file, str);
            default: return MRGSFilesHandler.isCompletedLogName(file, str);
        }
    }
}
