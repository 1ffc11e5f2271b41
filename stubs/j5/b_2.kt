/*
 * Obfuscated name of Koin's KoinApplication as the SDK's files use it: a thin holder of a real
 * org.koin.core.KoinApplication.
 */
package j5

import org.koin.core.KoinApplication

class b_2 {
    @JvmField
    val a: KoinApplication = KoinApplication.init()

    val koin: a_2 get() = a.koin
}
