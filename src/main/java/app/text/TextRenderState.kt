/*
 * Holds the Paint built from a TextStyleSpec and the measurements that TextDrawable writes in
 * setText and reads in draw.
 */
package app.text

import android.graphics.Paint
import android.graphics.Rect

import textstyle.TextStyleSpec

class TextRenderState(val style: TextStyleSpec) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@TextRenderState.style.textSize
        color = this@TextRenderState.style.textColor
        typeface = this@TextRenderState.style.typeface
        // Inside apply, this.style is the Paint's own fill style, and the spec is reached through
        // this@TextRenderState.
        this.style = Paint.Style.FILL
    }

    val bounds = Rect()

    var text: String? = null
    var halfWidth = 0f
    var baselineOffset = 0f
}
