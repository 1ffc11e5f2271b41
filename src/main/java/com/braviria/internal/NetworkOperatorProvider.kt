/*
 * Returns the TelephonyManager network operator with an underscore after its first three
 * characters, so "310260" becomes "310_260". A missing service or an empty value gives an empty
 * string, and so does any exception, including one from a value shorter than three characters.
 */
package com.braviria.internal

import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat as SystemServices

internal class NetworkOperatorProvider(private val contextHolder: DeviceInfo) : () -> String {
    override fun invoke() = try {
        SystemServices.getSystemService(contextHolder.context, TelephonyManager::class.java)
            ?.networkOperator
            ?.takeIf(String::isNotEmpty)
            ?.let { it.substring(0, 3) + "_" + it.substring(3) }
            ?: ""
    } catch (e: Exception) {
        LogChannel.CORE.log(e) { NetworkOperatorErrorMessage }
        ""
    }
}
