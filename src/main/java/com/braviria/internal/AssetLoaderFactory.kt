/*
 * Koin factory that builds a WebViewAssetLoader for one ad subdirectory under the default ads
 * directory. The subdirectory name comes from the first injection parameter.
 */
package com.braviria.internal

import android.content.Context
import androidx.webkit.WebViewAssetLoader
import java.io.File
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssetLoaderFactory : Function2<Scope, ParametersHolder, WebViewAssetLoader> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): WebViewAssetLoader {
        // The first parameter passed at injection time is taken as the subdirectory name.
        val (dirName: String) = params
        val appContext: Context = scope.get()
        // The qualifier selects the default ads directory rather than any other File binding.
        val adDir: File = scope.get(Qualifiers.defaultAdsDir)
        val webViewDir = File(adDir, dirName)

        // Serves the ad directory's files from the loader's default domain.
        return WebViewAssetLoader.Builder()
            .addPathHandler(
                webViewDir.canonicalPath + File.separator,
                WebViewAssetLoader.InternalStoragePathHandler(appContext, webViewDir),
            )
            .build()
    }
}
