package textstyle

import android.graphics.Typeface

/** How a text is drawn: size, colour, typeface and its offset from the centre. */
class TextStyleSpec(
    val textSize: Float,
    val textColor: Int,
    val typeface: Typeface?,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
)
