/*
 * Reads the openUdid preference (empty when absent), stores it in owner.remoteConfig with LAT off
 * and returns it; exceptions are logged and give null.
 */
package com.braviria.internal

internal class OpenUdidLoader(private val owner: RemoteConfigProvider) {

    suspend fun load(): AdIdInfo? {
        try {
            val openUdid = owner.prefs.value.getString("openUdid", "").orEmpty()
            owner.remoteConfig = AdIdInfo(openUdid, false)
            return owner.remoteConfig
        } catch (e: Exception) {
            LogChannel.CORE.log(e, OpenUdidFailedMessage)
            return null
        }
    }
}
