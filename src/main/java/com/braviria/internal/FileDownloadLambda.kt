/*
 * Downloads a URL into the ads directory under a template-based path, then checks that a regular
 * file landed there before returning it.
 */
package com.braviria.internal

import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.net.URL

/**
 * FileDownloadLambda: Downloads the file at [urlString] into the ads directory and returns it
 */
internal class FileDownloadLambda(
    private val owner: AdsRepository,
    private val urlString: String,
    private val fileTemplate: String,
) {
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend operator fun invoke(): File {
        // A URL without path segments fails here with IllegalArgumentException.
        val fileNameWithQuery = requireNotNull(Uri.parse(urlString).lastPathSegment)
        val fileName = File(fileNameWithQuery).name
        val target = File(
            owner.adsDirProvider.get() as File,
            joinPaths(fileTemplate, fileName)
        )
        // The arguments are 0 retries and a 30000 ms timeout, per download's parameter order.
        owner.fileLoader.download(
            URL(urlString),
            target,
            0,
            30000L
        )

        if (!target.exists() || !target.isFile) {
            throw FileNotFoundException("There is no file: ${target.canonicalPath}")
        }

        return target
    }
}
