package com.braviria.internal

/**
 * Reference to the String whose leading and trailing whitespace is removed
 */
private class TrimmedStringProvider(private val value: String) : () -> String {
    /**
     * Trims on each call; the stored value stays untrimmed.
     */
    override fun invoke(): String = value.trim()
}
