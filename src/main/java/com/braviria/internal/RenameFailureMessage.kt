package com.braviria.internal

import java.io.File

/**
 * Lazily builds a log message naming both files of a rename that failed.
 */
internal class RenameFailureMessage(private val from: File, private val to: File) :
    Function0<String> {
    override fun invoke(): String = "Couldn't rename file $from to $to"
}
