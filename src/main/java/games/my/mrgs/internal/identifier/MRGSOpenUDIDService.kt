/*
 * Answers OpenUDID requests from other apps. The Messenger returned by onBind forwards incoming
 * messages to IncomingHandler on the main looper. For WHAT_OPEN_UDID the handler replies with the
 * value from OpenUDIDStorage under the key "udid"; for any other what it replies with an empty
 * message. Replies go to the sender's replyTo, and a failed send is ignored.
 */
package games.my.mrgs.internal.identifier

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

class MRGSOpenUDIDService : Service() {

    class IncomingHandler(private val service: MRGSOpenUDIDService) :
        Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (msg.what == MRGSOpenUdidClient.WHAT_OPEN_UDID) {
                service.handleOpenUdidRequest(msg)
            } else {
                service.handeUnknownRequest(msg)
            }
        }
    }

    private val messenger = Messenger(IncomingHandler(this))

    override fun onBind(intent: Intent): IBinder = messenger.binder

    private fun handeUnknownRequest(message: Message) {
        try {
            // The reply echoes the request's what and carries no data; nothing is sent when
            // replyTo is null.
            val response = Message.obtain(null, message.what)
            message.replyTo?.send(response)
        } catch (_: RemoteException) { // nop
        }
    }

    private fun handleOpenUdidRequest(message: Message) {
        try {
            val storage = OpenUDIDStorage()
            val udid = storage.getOpenUDID()
            val response = Message.obtain(null, message.what)
            val data = Bundle()
            // The key "udid" is the one the client reads from the reply Bundle.
            data.putString("udid", udid)
            response.data = data
            message.replyTo?.send(response)
        } catch (_: RemoteException) { // nop
        }
    }

}
