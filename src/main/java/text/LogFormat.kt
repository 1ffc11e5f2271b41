package text

/** Joins the parts of a log line. */
object LogFormat {
    @JvmStatic
    fun concat(vararg parts: Any?): String = startBuilder(*parts).toString()

    @JvmStatic
    fun startBuilder(vararg parts: Any?): StringBuilder {
        val builder = StringBuilder()
        // Parts are joined without separators; null parts append as "null".
        for (part in parts) builder.append(part)
        return builder
    }
}
