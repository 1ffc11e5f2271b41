/*
 * Reports whether the device looks rooted. It returns true if /system/app/Superuser.apk exists, or
 * if ShellPathSearcher returns true for the PATH directories or for a fixed list of common binary
 * directories. Any exception is logged and treated as false.
 */
package com.braviria.internal

import java.io.File

internal object RootChecker : () -> Boolean {
    override operator fun invoke() = try {
        when {
            File("/system/app/Superuser.apk").exists() -> true
            // PATH is split on colons and trailing empty entries are dropped, so
            // "/sbin:/system/bin:" becomes ["/sbin", "/system/bin"]. A null or empty PATH skips
            // both searches and yields false.
            System.getenv("PATH")
                .let {
                    if (!it.isNullOrEmpty())
                        Regex(":").split(it)
                            .dropLastWhile { p -> p.isEmpty() }
                            .toTypedArray()
                    else null
                }
                ?.let {
                    // The || short-circuits, so the fixed directory list is searched only when the
                    // PATH search returns false.
                    ShellPathSearcher(it) ||
                        ShellPathSearcher(
                            arrayOf(
                                "/sbin/",
                                "/system/bin/",
                                "/system/xbin/",
                                "/data/local/xbin/",
                                "/data/local/bin/",
                                "/system/sd/xbin/",
                                "/system/bin/failsafe/",
                                "/data/local/",
                            ),
                        )
                }
                ?: false -> true

            else -> false
        }
    } catch (e: Exception) {
        LogChannel.CORE.log(message = RootCheckMessage)
        false
    }
}
