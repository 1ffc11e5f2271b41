// Stand-ins for a remote service binding and its delayed unbind (DT Ignite's, an ad SDK not served),
// named as the merged code names them.
package unbind

import android.content.Context
import android.content.ServiceConnection
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/** Unbinds [binding] if it is still the bind of [token]. */
class UnbindTask(@JvmField val binding: Binding, @JvmField val token: Long)

/** A bound service: its context, connection, and the token of its current bind (negative once released). */
class Binding(@JvmField val context: Context, @JvmField val connection: ServiceConnection) {
    @JvmField val state = AtomicLong()
}

object ActiveBinding {
    @JvmField val current = AtomicReference<Binding?>()
}
