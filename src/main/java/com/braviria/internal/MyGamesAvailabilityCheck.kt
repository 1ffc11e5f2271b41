package com.braviria.internal


internal object MyGamesAvailabilityCheck : Function0<Boolean> {
    override fun invoke(): Boolean {
        val className = "games.my.mrgs.internal.mygames.MyGamesUtils"
        return try {
            // Loading the class fails when the MRGS classes are not on the classpath.
            Class.forName(className)
            true
        } catch (cause: Throwable) {
            // Any failure, not only a missing class, is logged as a missing class and reported as
            // unavailable.
            AdLogger.CORE.log(MissingClassMessage(className))
            false
        }
    }
}
