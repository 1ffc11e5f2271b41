/*
 * Finds the FrameLayout with id root in the fragment's view, returning null when there is none.
 * requireView throws if the view is not yet created.
 */
package com.braviria.internal

import android.widget.FrameLayout
import com.braviria.R

class RootViewProvider(
    private val fragment: BaseFragment,
) : () -> FrameLayout? {
    override fun invoke(): FrameLayout? {
        return fragment.requireView().findViewById<FrameLayout>(R.id.root)
    }
}
