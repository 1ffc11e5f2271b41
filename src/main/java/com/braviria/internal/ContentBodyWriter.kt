package com.braviria.internal

/**
 * The source argument is neither stored nor read by any member.
 */
internal class ContentBodyWriter(source: io.ktor.http.content.c_2?) {
    suspend fun write(scope: io.ktor.utils.io.i_2) {
        val channel: io.ktor.utils.io.b_2 = scope.b
        // No content is kept for writing, so this always fails.
        throw NullPointerException()
    }
}
