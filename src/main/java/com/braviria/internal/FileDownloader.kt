/*
 * Downloads a URL into a file on the IO dispatcher through DownloadTask, passing the retry count
 * and timeout. On any exception it deletes the file, but only if the flag shared with DownloadTask
 * is set and the file still exists. A failed delete is only logged, and the original exception is
 * always rethrown.
 */
package com.braviria.internal

import com.braviria.internal.LogChannel.CORE
import io.ktor.client.HttpClient
import java.io.File
import java.net.URL
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class FileDownloader(internal val httpClient: HttpClient) {

    suspend fun download(url: URL, file: File, retries: Int, timeout: Long) {
        val fileCreated = Ref.BooleanRef()

        try {
            withContext(AptDispatchers.io.value) {
                DownloadTask(file, fileCreated, this@FileDownloader, url, retries, timeout).run()
            }
        } catch (e: Exception) {
            if (fileCreated.element && file.exists()) {
                try {
                    file.delete()
                } catch (e: Exception) {
                    CORE.error(e, DownloadDeleteErrorMessage)
                }
            }
            throw e
        }
    }
}
