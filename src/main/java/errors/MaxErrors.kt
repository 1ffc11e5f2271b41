package errors

import com.applovin.mediation.adapter.MaxAdapterError
import com.braviria.ads.AptError
import com.braviria.internal.NotFoundAdException

/** The SDK's error as MAX hears it: no ad is a no-fill, any other keeps the SDK's code and message. */
fun AptError.toMaxAdapterError() = if (this is NotFoundAdException) MaxAdapterError.NO_FILL else MaxAdapterError(code, message)
