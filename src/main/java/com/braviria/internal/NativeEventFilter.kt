/*
 * Matches only NativeErrorEvent instances in the NATIVE category whose flags equal FLAG_16.
 */
package com.braviria.internal

internal object NativeEventFilter : (AdEvent) -> Boolean {
    override operator fun invoke(event: AdEvent) =
        event is NativeErrorEvent && event.category == EventCategory.NATIVE && event.flags == FlagSet.FLAG_16
}
