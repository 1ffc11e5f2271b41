package text

/** Colour texts: the colour's hex digits appended to a builder. */
object StringBuilders {
    /**
     * Eight upper-case hex digits, alpha first: 0xFF00FF00 appends "FF00FF00".
     */
    @JvmStatic
    fun appendAndBuild(color: Int, builder: StringBuilder): String = builder.append(String.format("%08X", color)).toString()
}
