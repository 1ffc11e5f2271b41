package com.braviria.internal

import java.util.Locale

/**
 * Locale language provider.
 */
internal val LocaleLanguageProvider: () -> String
    get() = { Locale.getDefault().language }
