package com.velvovik.internal.services

/**
 * The SDK's start-up hook: MainThreadTask's start-up kind reads [b] first, so this class is loaded
 * before the services take the application.
 */
class CASInitProvider {
    companion object {
        /**
         * JvmField makes b a static field of this class for Java callers.
         */
        @JvmField
        var b: Any? = null
    }
}
