package com.braviria.internal

/** Thrown when the advertising for a bid couldn't be downloaded. */
internal class AdDownloadException(bidId: String, cause: Throwable?) :
    BaseSdkException(10020, "Couldn't download advertising for bidId $bidId, cause: ${cause?.message ?: cause}", cause)
