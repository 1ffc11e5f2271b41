package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R
import com.moloco.sdk.internal.publisher.nativead.withOptionalClick

/**
 * ARGB with a 0xFF alpha, so both tints are fully opaque.
 */
val ActiveStarColor = Color(0xFFFFC700)
val InactiveStarColor = Color(0xFFD9D9D9)

/**
 * Row of [starCount] stars, the first [filledCount] tinted as active; [onClick] is attached
 * to the whole row.
 */
@Composable
fun RatingBar(
    modifier: Modifier = Modifier,
    filledCount: Int,
    starCount: Int,
    onClick: () -> Unit
) {
    val clickable = modifier.withOptionalClick(onClick)
    Row(modifier = clickable) {
        // The range is empty when starCount is zero or negative, so nothing is drawn. A
        // filledCount above starCount fills every star, and one below 1 fills none. For example,
        // filledCount 3 with starCount 5 gives three active stars and two inactive.
        for (i in 1..starCount) {
            RatingStar(filled = i <= filledCount)
            // Spacers go only between stars, never after the last one: 5 stars get 4 one-dp gaps.
            if (i != starCount) Spacer(Modifier.width(1.dp))
        }
    }
}

/** One drawn star; [filled] only swaps the tint (same glyph, two states). */
@Composable
fun RatingStar(
    modifier: Modifier = Modifier,
    filled: Boolean
) {
    Icon(
        painter = painterResource(R.drawable.ic_star_star),
        contentDescription = "rating star",
        modifier = modifier,
        tint = if (filled) ActiveStarColor else InactiveStarColor
    )
}

/** [RatingBar] with its modifier constrained to 12 dp. */
@Composable
fun RatingBarCompact(
    modifier: Modifier = Modifier,
    filledCount: Int,
    starCount: Int,
    onClick: () -> Unit
) {
    RatingBar(
        modifier = modifier.height(12.dp),
        filledCount = filledCount,
        starCount = starCount,
        onClick = onClick
    )
}

/** [RatingBar] with its modifier constrained to 15 dp. */
@Composable
fun RatingBarSpaced(
    modifier: Modifier = Modifier,
    filledCount: Int,
    starCount: Int,
    onClick: () -> Unit
) {
    RatingBar(
        modifier = modifier.height(15.dp),
        filledCount = filledCount,
        starCount = starCount,
        onClick = onClick
    )
}
