/*
 * Returns the Koin instance from SharedInstance.cached, and throws while that is still null.
 */
package com.braviria.internal

internal abstract class KoinHolder {
    companion object {
        internal fun getKoinApp() = SharedInstance.cached!!.koin
    }
}
