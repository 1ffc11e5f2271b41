/*
 * Settles every ad directory found under adsDirectory, after first completing prefetchJob. Each
 * subdirectory's data.json is read and parsed into a BidAdResponse. Directories whose file is
 * missing, empty or unparseable are deleted. For a parsed session, an existing ads_start_signal
 * file leads to a CacheReadFailure report and its absence to a SKIP_SHOWING display decision;
 * either way the session is then cleaned up.
 */
package com.braviria.internal

import java.io.File
import org.json.JSONObject

internal suspend fun AdsPrefetcher.restoreCachedSessions() {
    with(adsDirectory.listFiles())
    {
        // Completed before the listing is checked, so this happens even when listFiles returns
        // null or no entries.
        prefetchJob.complete()
        if (!this.isNullOrEmpty())
        {
            // Each entry is paired with its data.json path. The anonymous fun makes every bare
            // return below end only the current entry, so the loop moves on to the next one.
            this.asSequence().map {file ->
                Pair(file, File(file, "data.json"))
            }
                .forEach(fun(pair: Pair<File, File>)
                {
                    val (adDirectory, file) = pair
                    if (!file.exists() || !file.isFile)
                    {
                        LogChannel.ADS.log { missingDataMessage(adDirectory) }
                        try {
                            if (adDirectory.exists() || adDirectory.isDirectory)
                                adDirectory.deleteRecursively()
                        } catch (e: Exception) {
                            LogChannel.CORE.log(e) { PrefetchClearError }
                        }
                        return
                    }

                    val dataFile = file.readText()
                    if (dataFile.isEmpty())
                    {
                        LogChannel.ADS.log { emptyDataMessage(file) }
                        try {
                            if (adDirectory.exists() || adDirectory.isDirectory)
                                adDirectory.deleteRecursively()
                        } catch (e: Exception) {
                            LogChannel.CORE.log(e) { PrefetchClearError }
                        }
                        return
                    }

                    // A parse failure is logged with its exception and treated like a missing or
                    // empty file: the directory is deleted and the entry is skipped.
                    val session =
                        try { BidAdResponse(JSONObject(dataFile)) } catch (e: Exception) {
                            LogChannel.ADS.log(e) { parseErrorMessage(file) }
                            try {
                                if (adDirectory.exists() || adDirectory.isDirectory)
                                    adDirectory.deleteRecursively()
                            } catch (deleteError: Exception) {
                                LogChannel.CORE.log(deleteError) { PrefetchClearError }
                            }
                            return
                        }

                    // Only whether ads_start_signal exists is checked; its content is never read.
                    if (File(adDirectory, "ads_start_signal").exists())
                        reportError(session.bidId, CacheReadFailure())
                    else
                        applyDisplayDecision(session.bidId, session.serverPayload, session.lossUrls, DisplayDecision.SKIP_SHOWING)

                    cleanupCachedSession(session.bidId)
            })

        }
        else
            LogChannel.ADS.log { NoAdDirectoriesMessage }
    }
}
