/*
 * Logs each orientation value that OrientationEventListener reports and then runs the callback.
 * Reports arrive only after enable() has been called.
 */
package com.braviria.internal

import android.content.Context
import android.view.OrientationEventListener

internal class OrientationChangeListener(
    context: Context,
    listener: OrientationCallback
) : OrientationEventListener(context) {

    private val onChange: () -> Unit = listener

    override fun onOrientationChanged(orientation: Int) {
        AdLogger.ADS.log(OrientationChangedLogMessage(orientation))
        onChange()
    }

}
