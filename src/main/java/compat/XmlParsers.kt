package compat

import org.xmlpull.v1.XmlPullParser

/** Whether the element at the parser names the attribute [name] in the android namespace. */
fun XmlPullParser.hasAttribute(name: String): Boolean =
    getAttributeValue("http://schemas.android.com/apk/res/android", name) != null
