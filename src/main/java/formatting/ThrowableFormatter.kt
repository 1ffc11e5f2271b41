package formatting

/** Log and event texts built on a given prefix. */
object ThrowableFormatter {
    /**
     * Appends eight upper-case hex digits, e.g. -16711936 gives FF00FF00.
     */
    @JvmStatic
    fun appendColor(color: Int, builder: StringBuilder): String = builder.append(String.format("%08X", color)).toString()

    @JvmStatic
    fun appendThrowable(error: Throwable, builder: StringBuilder): String = builder.append(error).toString()
}
