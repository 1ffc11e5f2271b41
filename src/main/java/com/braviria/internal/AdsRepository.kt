/*
 * Reads ad files from the provider's directory: readHtml returns the text of the first index-HTML
 * match in the bid's subfolder.
 */
package com.braviria.internal

import android.content.res.AssetManager
import java.io.File
import java.io.FileNotFoundException

internal class AdsRepository(private val defaultAdsDir: Provider, val eventTracker: EventTracker, private val assetManager: AssetManager, val fileLoader: FileDownloader) : SyncElement {
    private val fileFilter = IndexHtmlFileFilter

    val adsDirProvider get() = defaultAdsDir

    /** The page of the ad's folder. */
    fun readHtml(idBid: String) = File(defaultAdsDir.get() as File, idBid).listFiles { dir, name -> fileFilter(dir, name) }!!.first().readText()

    /**
     * Returns the file only if it is a regular file; a missing path or a directory throws
     * FileNotFoundException.
     */
    fun loadFile(dir: File, fileName: String) = File(dir, fileName).takeIf { it.isFile } ?: throw FileNotFoundException("There is no file: $fileName")
}
