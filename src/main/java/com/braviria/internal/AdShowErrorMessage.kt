package com.braviria.internal

/**
 * Error message for a failed bid show.
 *
 * @param controller The [AdController] containing the [Bid].
 */
internal class AdShowErrorMessage(private val controller: AdController) : () -> String {

    /**
     * A missing bid appends the text null instead of failing.
     */
    override fun invoke(): String =
        StringBuilder("Couldn't show advertising: ")
            .append(controller.bid?.bidId).toString()
}
