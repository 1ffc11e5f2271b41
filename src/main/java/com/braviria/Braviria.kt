/*
 * Holds the SDK's single instance: the lazy delegate, synchronized by default, builds one
 * BraviriaSdk on the first getInstance call and returns that same object on every later call.
 */
package com.braviria

import android.content.Context
import com.braviria.internal.BraviriaSdk

/**
 * The SDK's entry point: one instance per process.
 */
interface Braviria {
    val version: String
    val config: BraviriaConfig
    val params: BraviriaParams
    val isInitialized: Boolean

    fun initialize(context: Context, appKey: String)

    companion object {
        private val sdk: Braviria by lazy { BraviriaSdk() }

        @JvmStatic
        fun getInstance(): Braviria = sdk
    }
}
