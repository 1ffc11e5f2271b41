/*
 * Draws the native-ad call-to-action buttons in Jetpack Compose. Two public composables each
 * choose a size, a corner shape and a font size, then pass them to one private renderer. That
 * renderer adds what every button shares: the background color from ButtonColorsSpec, a white
 * label, horizontal-only padding and a single-line semibold label. The private values at the end
 * of the object hold these shared settings.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.moloco.sdk.internal.ButtonColorsSpec

internal object NativeAdButtons {
    @Composable
    private fun renderButton(
        modifier: Modifier = Modifier,
        shape: Shape,
        fontSize: TextUnit,
        text: String,
        onClick: () -> Unit
    ) {
        // The button's colors are fixed here rather than taken from the caller, so every variant
        // gets the ButtonColorsSpec background and white text.
        Button(
            modifier = modifier,
            onClick = onClick,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ButtonColorsSpec.backgroundColor,
                contentColor = Color.White
            ),
            contentPadding = contentPadding
        ) {
            // Single-line label
            NativeAdTextView(
                text = text,
                maxLines = 1,
                fontWeight = FontWeight.SemiBold,
                fontSize = fontSize,
                onClick = null
            )
        }
    }

    @Composable
    fun renderTextButton(
        modifier: Modifier = Modifier,
        text: String,
        onClick: () -> Unit
    ) {
        // The caller's modifier comes first, and full width plus a 33.dp height are added after
        // it. The result is a square-cornered bar with 12.sp text.
        renderButton(
            modifier = modifier.fillMaxWidth().height(33.dp),
            shape = shapeRectangle,
            fontSize = fontSizeLarge,
            text = text,
            onClick = onClick
        )
    }

    @Composable
    fun renderOutlinedButton(
        modifier: Modifier = Modifier,
        text: String,
        onClick: () -> Unit
    ) {
        // A fixed 94×30.dp box with 3.dp rounded corners and 10.sp text. After the 20.dp of
        // horizontal padding, about 74.dp of width is left for the label.
        renderButton(
            modifier = modifier.size(94.dp, 30.dp),
            shape = shapeSmall,
            fontSize = fontSizeSmall,
            text = text,
            onClick = onClick
        )
    }

    private val shapeSmall = RoundedCornerShape(3.dp)

    private val fontSizeSmall = 10.sp

    private val shapeRectangle = RectangleShape

    private val fontSizeLarge = 12.sp

    /**
     * The vertical padding is zero so the label fits inside the short 30–33.dp buttons; only the
     * sides are inset.
     */
    private val contentPadding = PaddingValues(
        start = 10.dp,
        top = 0.dp,
        end =  10.dp,
        bottom = 0.dp
    )
}
