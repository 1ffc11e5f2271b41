/*
 * Wraps the JSON read from the given source in a ConfigResult.
 */
package com.braviria.internal

internal object ConfigLoader {

    suspend fun fetchConfig(source: ConfigSource): ConfigResult {
        return ConfigResult(source.readJson())
    }
}
