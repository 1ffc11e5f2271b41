/*
 * Ad event of the given category carrying an index and no flags.
 */
package com.braviria.internal

internal class IndexedEvent(
    source: EventCategory,
    val index: Int,
) : AdEvent(source, null)
