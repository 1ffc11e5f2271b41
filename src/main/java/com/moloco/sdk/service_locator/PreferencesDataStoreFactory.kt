/*
 * Supplies the file behind the preferences DataStore, resolved from the application context by
 * preferencesDataStoreFile using a fixed name.
 */
package com.moloco.sdk.service_locator

import androidx.datastore.preferences.preferencesDataStoreFile
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider
import java.io.File

internal class PreferencesDataStoreFactory : () -> File {

    /**
     * Changing this name points the DataStore at a different file, so preferences already stored
     * under the old name would no longer be read.
     */
    private val dataStoreName = "moloco_sdk_preferences"

    override fun invoke(): File {
        return ApplicationContextProvider.applicationContext(null).preferencesDataStoreFile(dataStoreName)
    }
}
