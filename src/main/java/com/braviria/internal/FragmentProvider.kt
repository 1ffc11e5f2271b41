/*
 * Returns the same Fragment given at construction on every invocation.
 */
package com.braviria.internal

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
