/*
 * Reads the ad's HTML on the IO dispatcher and publishes it with a base URL to htmlPage. Any
 * failure is logged and passed to the view model as a JS-sourced AptErrorResult.
 */
package com.braviria.internal

import android.net.Uri
import java.io.File
import kotlinx.coroutines.withContext

internal class HtmlLoadCoroutine(private val viewModel: AdViewModel) {

    suspend fun load() {
        try {
            val repository = viewModel.templates.repository
            val html = withContext(SdkThreading.ioDispatcher.value) { repository.readHtml(viewModel.idBid) }
            val baseUrl = viewModel.baseDir.canonicalPath + File.separator + viewModel.idBid + File.separator
            val absolutePath = "https://appassets.androidplatform.net" + baseUrl
            viewModel.htmlPage.value = absolutePath to html
        } catch (e: Exception) {
            val message = "Couldn't load html file for ${Uri.encode(viewModel.idBid)}"
            val ex = BraviriaException(message, e.unwrapCancellation())
            LogChannel.ADS.error(ex, StringValueProvider(message))
            val error = AptErrorResult(ScriptSourceType.JS, ex)
            viewModel.onEvent(error)
        }
    }
}
