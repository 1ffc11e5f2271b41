package com.braviria.internal

import android.content.Context
import com.iab.omid.library.mygames.Omid

internal class OmidActivator {

    fun activateOmid(context: Context): Boolean = try {
        if (!Omid.isActive()) {
            // The second isActive check under the lock stops two threads from both activating.
            synchronized(this) {
                if (!Omid.isActive()) {
                    Omid.activate(context)
                }
            }
        }

        // Reports the state after the attempt, not whether activate was called.
        Omid.isActive()
    } catch (e: Throwable) {
        LogChannel.CORE.error(e, OmidActivationErrorMessage)
        false
    }
}
