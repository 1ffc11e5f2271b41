/*
 * Reads the ResultReceiver that the fragment's arguments carry under the "callback" key, throwing
 * when the arguments or that entry are missing.
 */
package com.braviria.internal

import android.os.Build
import android.os.Parcelable
import android.os.ResultReceiver

class CallbackReceiverProvider(
    private val fragment: BaseFragment,
) : () -> ResultReceiver {
    override fun invoke(): ResultReceiver {
        // Below API 33 the untyped getParcelable is read and cast; from API 33 the class-typed
        // overload is used instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requireNotNull(fragment.requireArguments().getParcelable<Parcelable>("callback")) as ResultReceiver
        } else {
            requireNotNull(
                fragment.requireArguments().getParcelable<ResultReceiver>("callback", ResultReceiver::class.java),
            )
        }
    }
}
