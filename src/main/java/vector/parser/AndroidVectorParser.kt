/*
 * Reads typed attributes from a vector XML resource and collects, in config, the union of the
 * changing-configuration flags from every TypedArray it touches. readFloat and readInt fall back
 * to the caller's default when hasAttribute reports the name absent, while readString returns the
 * array's value unchanged. obtainAttributes2 builds the array from the theme when one is given and
 * from the resources otherwise.
 */
package vector.parser

import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.AttributeSet

import compat.hasAttribute

/**
 * The parser to parse XML resource with Android framework's utility methods.
 */
data class AndroidVectorParser(
    val xmlParser: XmlResourceParser,
    var config: Int = 0,
) {
    fun readFloat(typedArray: TypedArray, attrName: String, index: Int, default: Float): Float {
        val value = if (xmlParser.hasAttribute(attrName)) {
            typedArray.getFloat(index, default)
        } else {
            default
        }
        // The flags are merged even when the default was returned, so config covers every array
        // that was read.
        addChangingConfigurations(typedArray.changingConfigurations)
        return value
    }

    fun readInt(typedArray: TypedArray, attrName: String, index: Int, default: Int): Int {
        val value = if (xmlParser.hasAttribute(attrName)) {
            typedArray.getInt(index, default)
        } else {
            default
        }
        addChangingConfigurations(typedArray.changingConfigurations)
        return value
    }

    fun readString(typedArray: TypedArray, index: Int): String? {
        val value = typedArray.getString(index)
        addChangingConfigurations(typedArray.changingConfigurations)
        return value
    }

    fun obtainAttributes2(
        res: Resources,
        theme: Resources.Theme?,
        set: AttributeSet,
        attrs: IntArray,
    ): TypedArray {
        // Without a theme the attributes are read from the resources object.
        val typedArray = theme?.obtainStyledAttributes(set, attrs, 0, 0)
            ?: res.obtainAttributes(set, attrs)
        addChangingConfigurations(typedArray.changingConfigurations)
        return typedArray
    }

    fun addChangingConfigurations(config: Int) {
        // OR keeps earlier flags; for example, config 0x1 merged with 0x4 gives 0x5, and merging 0
        // changes nothing.
        this.config = this.config or config
    }
}
