/*
 * Lazy log-message supplier that returns fixed text about the MediaPlayer pre-setup failure.
 */
package com.braviria.internal

internal val MediaPlayerSetupFailureLog: () -> String = { "Couldn't pre-setup settings for MediaPlayer" }
