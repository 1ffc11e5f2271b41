// Emoji2's font request metadata loader under the app's shrunk name (the served one is private):
// its context a, lock d and callback h; c() fetches the font that the request names, b() ends the
// load (MainThreadTask kind 8 does the load between the two).
package androidx.emoji2.text

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat

class m_2(@JvmField val a: Context, private val request: FontRequest) {
    @JvmField val d = Any()
    @JvmField var h: EmojiCompat.MetadataRepoLoaderCallback? = null

    /** The first font of the request's answer; a failed fetch throws. */
    fun c(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(a, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (${result.statusCode})")
        }
        val fonts = result.fonts
        if (fonts.isEmpty()) throw RuntimeException("fetchFonts failed (empty result)")
        return fonts[0]
    }

    /**
     * Only clears the callback; Emoji2 also releases its handler and executor.
     */
    fun b() = synchronized(d) { h = null }
}
