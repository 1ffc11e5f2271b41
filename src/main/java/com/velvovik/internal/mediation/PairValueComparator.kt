package com.velvovik.internal.mediation

// Orders pairs by their numeric second value, highest first
internal object PairValueComparator : (Pair<*, *>, Pair<*, *>) -> Int {
    override fun invoke(
        x: Pair<*, *>,
        y: Pair<*, *>
    ): Int {
        // Arguments are swapped for descending order: values 2.5 and 1 sort as 2.5 first.
        return (y.second as Number).toFloat().compareTo(
            (x.second as Number).toFloat()
        )
    }
}
