package com.braviria.internal

import games.my.mrgs.internal.mygames.MyGamesUtils

internal object MyGamesAvailabilityCheck : Function0<Boolean> {
    override fun invoke(): Boolean {
        val className = "games.my.mrgs.internal.mygames.MyGamesUtils"
        return try {
            // Reading a static field fails when the MRGS classes are not on the classpath.
            val identifier = MyGamesUtils.a
            true
        } catch (cause: Throwable) {
            // Any failure, not only a missing class, is logged as a missing class and reported as
            // unavailable.
            AdLogger.CORE.log(MissingClassMessage(className))
            false
        }
    }
}
