package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R
import com.moloco.sdk.internal.publisher.ControlButton

// Play/pause button that cross-fades between the pause and play icons
internal val AnimatedPlayPauseLambda: @Composable BoxScope.(isPlaying: Boolean, onClick: () -> Unit) -> Unit =
    { isPlaying, onClick ->
        Crossfade(
            targetState = isPlaying,
            modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp),
        ) { playing ->
            ControlButton(
                image = painterResource(
                    if (playing) R.drawable.nav_player_pause_circle else R.drawable.nav_player_play_circle,
                ),
                onClick = onClick,
                contentDescription = "play/pause",
                tint = Color.White,
            )
        }
    }
