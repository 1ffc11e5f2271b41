// Emoji2's metadata repository as the merged code makes it: the served MetadataRepo, read from the
// font's metadata.
package shared

import android.graphics.Typeface
import java.nio.ByteBuffer

fun MetadataRepo(typeface: Typeface, metadata: ByteBuffer): androidx.emoji2.text.MetadataRepo =
    androidx.emoji2.text.MetadataRepo.create(typeface, metadata)
