/*
 * Returns the language code of the first locale in the app's current resource configuration,
 * falling back to the JVM default locale when that list is empty.
 */
package com.braviria.internal

import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale

internal class LanguageProvider(
    private val sdkComponents: SdkComponents,
) : () -> String {
    override operator fun invoke(): String {
        val configuration = sdkComponents.context.resources.configuration
        val locales: LocaleListCompat = ConfigurationCompat.getLocales(configuration)
        val language =
            if (!locales.isEmpty)
                locales.get(0)
            else null
        // For example, a first locale of fr-CA yields "fr".
        return language?.language ?: Locale.getDefault().language
    }
}
