/*
 * Wraps the fragment's required bid_id argument, as a one-item list, in an o5.a_2.
 */
package com.braviria.internal

private class BidIdParamsProvider(private val fragment: AdFragment) : () -> o5.a_2 {

    override fun invoke(): o5.a_2 =
        o5.a_2(arrayOf<Any?>(requireNotNull(fragment.requireArguments().getString("bid_id"))).toMutableList())
}
