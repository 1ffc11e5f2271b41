/*
 * SDK exception with code 10014, wrapping the failure to mute the player.
 */
package com.braviria.internal

internal class MutePlayerException(e: Exception) :
    BaseSdkException(10014, "Couldn't mute player", e)
