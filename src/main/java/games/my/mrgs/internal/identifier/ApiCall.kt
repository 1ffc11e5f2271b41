/*
 * Runs one request to a bound service over Messenger. enqueue binds to the given Intent.
 * onServiceConnected sends the message with a reply Messenger that points back at this Handler,
 * and the answer arrives in handleMessage on the main looper. The stored callback gets a success
 * from handleMessage or a failure from the binding callbacks. Each outcome path then calls
 * disconnect, which unbinds only if a connection was made and only once for it.
 */
package games.my.mrgs.internal.identifier

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import java.util.concurrent.atomic.AtomicBoolean

class ApiCall(
    private val client: MRGSOpenUdidClient,
    private val service: Intent,
    private val message: Message,
) : Handler(Looper.getMainLooper()), ServiceConnection {
    /**
     * Set only in onServiceConnected; disconnect reads and clears it, so unbindService runs at
     * most once per connection.
     */
    private val isConnected = AtomicBoolean(false)
    /**
     * Reply address handed to the service; its answers land in handleMessage.
     */
    private val sender = Messenger(this)
    private var callback: ApiCallback? = null

    fun enqueue(callback: ApiCallback) {
        this.callback = callback
        try {
            // A false return is reported at once through fail, which also clears the stored
            // callback.
            if (!client.application.bindService(this.service, this, Context.BIND_AUTO_CREATE)) {
                fail(IllegalStateException("Unable to bind service"))
            }
        } catch (e: Exception) {
            callback.onFailure(this, e)
            disconnect()
        }
    }

    override fun handleMessage(msg: Message) {
        try {
            val callback = this.callback
            // Clearing before invoking means a later fail from a binding callback finds no
            // callback to call.
            this.callback = null
            callback?.onSuccess(this, msg)
        } finally {
            disconnect()
        }
    }

    override fun onBindingDied(name: ComponentName?) {
        fail(IllegalStateException("Binding died"))
        disconnect()
    }

    override fun onNullBinding(name: ComponentName?) {
        fail(IllegalStateException("Null binding"))
        disconnect()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        isConnected.set(true)
        // The reply target is set before sending, so the service's answer comes back to this
        // Handler.
        message.replyTo = sender
        val messenger = Messenger(service)
        try {
            messenger.send(message)
        } catch (e: RemoteException) {
            callback?.onFailure(this, e)
            disconnect()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        fail(IllegalStateException("Service disconnected"))
        disconnect()
    }

    private fun fail(e: Exception) {
        val callback = this.callback
        this.callback = null
        callback?.onFailure(this, e)
    }

    private fun disconnect() {
        // With getAndSet, repeated calls and calls made before any connection skip unbindService.
        if (isConnected.getAndSet(false)) {
            client.application.unbindService(this)
        }
    }
}
