/*
 * Reads one cached server message by id while holding the cache mutex. The file holds Base64 text
 * of a JSON request config, which is decoded and wrapped in a ServerMessage. Any failure is logged
 * and gives null.
 */
package com.braviria.internal

import android.util.Base64
import java.io.File
import java.io.FileNotFoundException
import kotlin.text.Charsets
import org.json.JSONObject

internal class MessageCacheReader(
    private val cache: CacheDirectory,
    private val messageId: String
) {

    suspend fun read(): ServerMessage? {
        // The mutex is held for the whole read and released in finally, even on failure.
        cache.mutex.lock()
        return try {
            val folder = cache.directory.value
            val file = File(folder, messageId)
            if (file.exists().not()) {
                throw FileNotFoundException("There is no message by id: $messageId in cache.")
            }
            val data = try {
                file.readBytes()
            } catch (e: Exception) {
                LogChannel.CORE.error(e, FileReadErrorLog)
                // A read error becomes an empty array, which the next check turns into an
                // exception while the file stays in place.
                byteArrayOf()
            }
            if (data.isEmpty()) throw IllegalStateException("There is no data from file: $file")
            val text = try {
                // A file that won't decode is removed before the error is rethrown.
                String(Base64.decode(data, Base64.NO_WRAP), Charsets.UTF_8)
            } catch (e: Exception) {
                cache.remove(messageId)
                throw e
            }
            if (text.isEmpty()) {
                cache.remove(messageId)
                throw IllegalStateException("Content from file is empty: $file")
            }
            // A JSON parse error reaches only the outer handler, so such a file stays in the
            // cache.
            val config = HttpRequestConfig(JSONObject(text))
            ServerMessage(config)
        } catch (e: Exception) {
            LogChannel.NETWORK.error(e, StorageReadErrorMessage)
            null
        } finally {
            cache.mutex.unlock()
        }
    }
}
