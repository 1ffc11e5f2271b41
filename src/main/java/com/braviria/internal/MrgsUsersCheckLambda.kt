package com.braviria.internal

internal object MrgsUsersCheckLambda : () -> Boolean {

    // The MRGS users module is always reported as present.
    override operator fun invoke(): Boolean {
        return true
    }
}
