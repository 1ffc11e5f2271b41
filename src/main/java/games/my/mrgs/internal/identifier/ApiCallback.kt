/*
 * Receives either the reply Message or the error of an ApiCall.
 */
package games.my.mrgs.internal.identifier

import android.os.Message

interface ApiCallback {
    fun onSuccess(call: ApiCall, response: Message)
    fun onFailure(call: ApiCall, error: Exception)
}
