/*
 * Draws one line of text centred in the drawable's bounds and shifted by the style's offsets.
 * setText measures the string once through a TextRenderState, storing half its advance width and a
 * baseline shift, so draw only reads the current bounds and places the text.
 */
package app.text

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import kotlin.math.abs

import textstyle.TextStyleSpec

class TextDrawable(val style: TextStyleSpec) : Drawable() {
    private val state = TextRenderState(style)

    private val bounds = RectF()

    /** Sets the text drawn around the centre, measured once here; null draws nothing. */
    fun setText(text: String?) {
        // Inside with(state), bounds names the state's integer Rect, not this class's RectF, so
        // measuring leaves the drawing rectangle untouched.
        with(state) {
            this.text = text
            text?.let { paint.getTextBounds(it, 0, it.length, bounds) } ?: bounds.setEmpty()
            halfWidth = text?.let { paint.measureText(it) / 2 } ?: 0f
            // Shifts the baseline so the glyph box is centred on cy: for bounds top -20 and bottom
            // 4, the height of 24 gives 12 - 4 = 8, so the glyphs span cy - 12 to cy + 12.
            baselineOffset = bounds.height() / 2f - bounds.bottom
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // bounds is refreshed only here.
        bounds.set(getBounds())

        val cx = bounds.centerX()
        val cy = bounds.centerY()
        with(state) {
            text?.let { text ->
                canvas.drawText(
                    text,
                    cx - halfWidth + style.offsetX,
                    cy + baselineOffset + style.offsetY,
                    paint
                )
            }
        }
    }

    override fun getIntrinsicHeight(): Int {
        return (style.textSize + abs(style.offsetY)).toInt()
    }

    override fun getIntrinsicWidth(): Int {
        // The full advance plus the size of the horizontal offset, so a shifted string still fits.
        return (2 * state.halfWidth + abs(style.offsetX)).toInt()
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
