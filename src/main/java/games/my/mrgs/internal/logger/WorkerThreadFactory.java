/*
 * Supplies the logger executor's threads, each created by MRGSFileLogger.createLoggerThread with
 * one fixed name.
 */
package games.my.mrgs.internal.logger;

import java.util.concurrent.ThreadFactory;

final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return MRGSFileLogger.createLoggerThread(runnable);
    }
}
