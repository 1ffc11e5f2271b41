/*
 * Shared state and utilities for the AppLovin adapters. It holds a list of ad unit ids, and a
 * non-empty list switches AppLovinAdapterBase.initMain into MAX mode. It maps SDK load error codes
 * to mediation failures, and it checks an internal SDK property by reflection.
 */
package com.velvovik.adapters.applovin

import com.applovin.impl.uj
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationAgent

internal object AppLovinHelper {

    /**
     * Only read in the shown code; AppLovinAdapterBase treats it as non-empty or not and passes it
     * to the MAX init configuration.
     */
    @JvmField
    val adUnitIds = ArrayList<String>()

    @JvmStatic
    fun reportLoadError(agent: MediationAgent, errorCode: Int) {
        // Maps AppLovin error codes to mediation error codes or messages
        when {
            // For example, -1001 gives code 2, -7 gives 6 and 204 gives 3; an unlisted code such
            // as -5 gives the message "UNSPECIFIED_ERROR -5" with code 0.
            errorCode == -1009
                    || errorCode == -1001 -> {
                agent.onAdFailedToLoad(2)
            }
            errorCode == -900
                    || errorCode == -7 -> {
                agent.onAdFailedToLoad(6)
            }
            errorCode == -800 -> {
                agent.onAdFailedToLoad("Invalid response or wrong OS", 0)
            }
            errorCode == -22 -> {
                agent.onAdFailedToLoad("Not initialized", 0)
            }
            errorCode == 204 -> {
                agent.onAdFailedToLoad(3)
            }
            errorCode == -202
                    || errorCode == -201
                    || errorCode == -200 -> {
                agent.onAdFailedToLoad("Device memory may be out of space", 0)
            }
            else -> agent.onAdFailedToLoad("UNSPECIFIED_ERROR $errorCode", 0)
        }
    }

    // Checks that the internal auto-init mediation debugger property is reachable
    fun verifyAutoInitProperty(sdk: AppLovinSdk) {
        // getDeclaredField throws NoSuchFieldException if the field is absent, and the call with
        // null works only for a static field. The only caller catches all of these and logs them.
        val field = uj::class.java.getDeclaredField("d")
        field.isAccessible = true
        val properties = field[null] as? Map<*, *>
        field.isAccessible = false

        // A failed check is signalled as a NullPointerException, whether the field holds no map or
        // the key is missing or of another type.
        if (properties == null) {
            throw NullPointerException("Internal AppLovin properties field name mismatch")
        }
        if (properties["auto_init_mediation_debugger"] as? uj == null) {
            throw NullPointerException("Internal AppLovin property with key [auto_init_mediation_debugger] not found.")
        }
    }
}
