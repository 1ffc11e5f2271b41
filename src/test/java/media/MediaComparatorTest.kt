/*
 * Robolectric test that MediaComparator puts the VAST media files nearest the screen's area first.
 * Each MediaFile element is parsed into a MediaFileTag paired with its file name, and the pairs
 * are sorted with a comparator built from the application context.
 */
package media

import android.util.Pair
import android.util.Xml
import com.explorestack.iab.vast.processor.a_2
import com.explorestack.iab.vast.tags.MediaFileTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class MediaComparatorTest {
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    fun mediaFilesClosestToTheScreenAreaComeFirst() {
        val vast = """<MediaFiles>
            <MediaFile width="1920" height="1080">big.mp4</MediaFile>
            <MediaFile width="640" height="360">small.mp4</MediaFile>
            <MediaFile width="1280" height="720">fit.mp4</MediaFile>
        </MediaFiles>"""
        val parser = Xml.newPullParser().apply { setInput(StringReader(vast)) }
        val files = ArrayList<Pair<String, MediaFileTag>>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "MediaFile") {
                // The tag is built while the parser still sits on the start tag; nextText then
                // reads the name and moves past the element.
                val tag = MediaFileTag(parser)
                files.add(Pair(parser.nextText(), tag))
            }
        }

        files.sortWith(MediaComparator(a_2(RuntimeEnvironment.getApplication()), 0))

        // fit matches exactly; small is 691200 off (921600 − 230400) and big 1152000 off (2073600
        // − 921600).
        assertEquals(listOf("fit.mp4", "small.mp4", "big.mp4"), files.map { it.first })
    }
}
