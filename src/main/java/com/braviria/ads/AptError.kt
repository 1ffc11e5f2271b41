package com.braviria.ads

/**
 * An error the SDK reports to the app: a code within a domain, with a message and maybe a cause.
 */
abstract class AptError : Exception() {
    abstract val code: Int
    abstract val domain: String

    /**
     * message is Throwable's, which is null here unless a subclass overrides it.
     */
    override fun toString() = "AptError(domain=$domain, code=$code, message=$message)"
}

/**
 * Base of the SDK's own errors, which fix their code at construction.
 */
abstract class AptErrorInternal(override val code: Int) : AptError()
