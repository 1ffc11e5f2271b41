/*
 * Builds a backgroundColorChange event whose data carries a color string.
 */
package com.braviria.internal

import formatting.ThrowableFormatter

internal class BackgroundColorChangeEvent(event: IndexedEvent) : EventBase(NAME) {
    companion object {
        private const val NAME = "backgroundColorChange"
    }

    init {
        // The string starts with '#', and appendColor then adds the event's index to it.
        val color = ThrowableFormatter.appendColor(event.index, StringBuilder("#"))
        data.put("color", color)
    }
}
