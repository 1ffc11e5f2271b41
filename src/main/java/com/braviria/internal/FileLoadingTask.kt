/*
 * Loads one file from the ad directory through the view model's repository and emits it on
 * loadedFile. Any exception is logged and reported to the view model as a FileCacheException with
 * FLAG_4.
 */
package com.braviria.internal

import android.net.Uri

internal class FileLoadingTask(
    private val viewModel: AdViewModel,
    private val fileName: String,
) {

    suspend operator fun invoke() {
        try {
            val file = with(viewModel) {
                repository.loadFile(adDir, fileName)
            }
            // tryEmit returns without suspending, so this step never waits for collectors.
            viewModel.loadedFile.tryEmit(file)
        } catch (e: Exception) {
            // The file name is URI-encoded so that unusual characters in it stay readable in the
            // message.
            val errorMessage = ConstantStringLambda2(
                "Couldn't load file: ${Uri.encode(fileName)}"
            )
            val exception = FileCacheException(errorMessage(), e.unwrapCancellation())
            LogChannel.ADS.w(exception, errorMessage)
            // The failure is reported to the view model in addition to being logged.
            viewModel.reportError(
                NativeErrorEvent(exception, ErrorFlag.FLAG_4)
            )
        }
    }
}
