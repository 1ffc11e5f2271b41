/*
 * Builds an o5.a_2 from the fragment's required bid_id argument, throwing when it is missing.
 */
package com.braviria.internal

internal class BidIdParamsFactory(private val fragment: AdFragment) : () -> o5.a_2 {
    override fun invoke(): o5.a_2 =
        o5.a_2(arrayOf<Any?>(requireNotNull(fragment.requireArguments().getString("bid_id"))).toMutableList())
}
