package com.braviria.internal.logger

/**
 * Levels and tags that every SDK logger receives.
 */
interface Logger {
    /**
     * Declared from least to most severe.
     */
    enum class Level { DEBUG, INFO, WARNING, ERROR }

    enum class Tag { CORE, ADS, NETWORK, EVENT, ADAPTER }
}
