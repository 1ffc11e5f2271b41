/*
 * Robolectric test of AndroidVectorParser against AppCompat's back-arrow vector drawable. The XML
 * parser is advanced by hand to the vector element and then to its path. At each element
 * obtainAttributes2 builds a typed array that readFloat or readString reads. Each typed array is
 * recycled before the parser moves on.
 */
package vector.parser

import android.util.Xml
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class AndroidVectorParserTest {
    @Test
    fun readsTheVectorAndItsPathAndDefaultsWhatTheXmlLeavesOut() {
        val res = RuntimeEnvironment.getApplication().resources
        val xml = res.getXml(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        val parser = AndroidVectorParser(xml)
        val theme = res.newTheme()
        while (xml.next() != XmlPullParser.START_TAG) Unit
        assertEquals("vector", xml.name)

        // indexOf runs on the sorted array, so each index passed below is the attribute's slot in
        // the typed array.
        val vectorAttrs = intArrayOf(android.R.attr.alpha, android.R.attr.viewportWidth, android.R.attr.viewportHeight).sortedArray()
        val vector = parser.obtainAttributes2(res, theme, Xml.asAttributeSet(xml), vectorAttrs)
        // 24 is the viewportWidth the drawable's XML sets.
        assertEquals(24f, parser.readFloat(vector, "viewportWidth", vectorAttrs.indexOf(android.R.attr.viewportWidth), 0f), 0f)
        // No alpha in the XML: the caller's default, not the typed array's.
        assertEquals(0.5f, parser.readFloat(vector, "alpha", vectorAttrs.indexOf(android.R.attr.alpha), 0.5f), 0f)
        vector.recycle()

        // The path is the next start tag after the vector element.
        while (xml.next() != XmlPullParser.START_TAG) Unit
        assertEquals("path", xml.name)
        val path = parser.obtainAttributes2(res, theme, Xml.asAttributeSet(xml), intArrayOf(android.R.attr.pathData))
        // Index 0 because pathData is the only attribute asked for.
        assertEquals("M20,11L7.8,11l5.6,-5.6L12,4l-8,8l8,8l1.4,-1.4L7.8,13L20,13L20,11z", parser.readString(path, 0))
        path.recycle()
    }
}
