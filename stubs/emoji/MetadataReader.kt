// Emoji2's metadata reader as the merged code names it: the served MetadataRepo reads the font's
// emoji metadata itself when it is made (shared.MetadataRepo), so this hands on the buffer from its
// start.
package emoji

import java.nio.ByteBuffer

object MetadataReader {
    @JvmStatic
    fun read(buffer: ByteBuffer): ByteBuffer = buffer.duplicate().also { it.rewind() }
}
