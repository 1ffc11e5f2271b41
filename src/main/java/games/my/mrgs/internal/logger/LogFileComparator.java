/*
 * Orders log files ascending by the number before the first dot in their names, using
 * MRGSFilesHandler.compareByTimestamp.
 */
package games.my.mrgs.internal.logger;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        return MRGSFilesHandler.compareByTimestamp((File) object, (File) object2);
    }
}
