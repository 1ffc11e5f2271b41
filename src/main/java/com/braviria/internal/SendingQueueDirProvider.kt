package com.braviria.internal

import android.content.Context
import java.io.File

internal class SendingQueueDirProvider(
    private val context: Context
) : () -> File {

    /**
     * Returns braviria/SendingQueue under the app's private storage, creating it when missing.
     */
    override operator fun invoke(): File {

        val parent = context.getDir("braviria", Context.MODE_PRIVATE)
        val queueDir = File(parent, "SendingQueue")
        if (!queueDir.exists()) queueDir.mkdirs()
        return queueDir
    }
}
