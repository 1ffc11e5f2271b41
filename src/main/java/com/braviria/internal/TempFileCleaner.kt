package com.braviria.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.FileFilter

/**
 * Cleans empty files and leftover `.tmp` files from the file storage.
 *
 * @property storage File storage to inspect and clean.
 */
internal class TempFileCleaner(val storage: CacheDirectory) : suspend (CoroutineScope) -> Unit? {

    /**
     * Scans the storage directory while holding the storage mutex.
     *
     * **Operation**:
     * 1. Deletes empty files
     * 2. For each `.tmp` file:
     *    - If a file with the same name without `.tmp` exists, deletes the `.tmp` file
     *    - Otherwise, removes the `.tmp` extension (renames)
     *
     * Errors are logged and not rethrown.
     *
     * @return `null` if the `.tmp` files couldn't be listed.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? = storage.mutex.withLock {
        // Holding storage.mutex for the whole scan keeps other holders of that lock from changing
        // files while they are deleted or renamed.
        try {
            // Any empty file matches here, .tmp or not. Because this pass runs first, an empty
            // .tmp is deleted rather than renamed later. listFiles returns null if the directory
            // can't be read, and the pass is then skipped.
            storage.directory.value.listFiles(FileFilter { isEmptyTmpFile(it) })?.forEach { file ->
                try {
                    file.delete()
                } catch (ex: Exception) {
                    LogChannel.CORE.log(ex, DownloadDeleteErrorMessage)
                }
            }

            storage.directory.value.listFiles(FileFilter { isTmpFile(it) })?.forEach { file ->
                try {
                    // Every ".tmp" in the name is removed, not only the suffix, so "x.tmp.mp4.tmp"
                    // becomes "x.mp4".
                    val fileWithoutTmpExt = File(storage.directory.value, file.name.replace(".tmp", ""))
                    // An existing final file is kept, and the leftover .tmp copy is dropped
                    // instead of overwriting it.
                    if (fileWithoutTmpExt.exists()) {
                        try {
                            file.delete()
                        } catch (ex: Exception) {
                            LogChannel.CORE.log(ex, DownloadDeleteErrorMessage)
                        }
                    } else {
                        try {
                            // renameTo reports most failures by returning false, so this catch
                            // only sees thrown exceptions.
                            file.renameTo(fileWithoutTmpExt)
                        } catch (ex: Exception) {
                            LogChannel.CORE.log(ex, RenameFailureMessage(file, fileWithoutTmpExt))
                        }
                    }
                } catch (ex: Exception) {
                    // This per-file catch lets the remaining files still be processed after one
                    // fails.
                    LogChannel.NETWORK.log(ex, StorageFileErrorMessage(file))
                }
            }
        } catch (ex: Exception) {
            // Logs failures to resolve or list the storage directory
            LogChannel.NETWORK.log(ex, StorageSetupFailureLog)
        }
    }

    companion object {
        /** Predicate for finding empty files, which are safe for immediate deletion. */
        fun isEmptyTmpFile(file: File): Boolean = file.isFile && file.exists() && file.length() <= 0

        /** Predicate for finding `.tmp` files requiring extension removal. */
        fun isTmpFile(file: File): Boolean = file.isFile && file.exists() && file.name.endsWith(".tmp")
    }
}
