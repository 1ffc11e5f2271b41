// Stand-in for DT Ignite's remote service connector (an ad SDK, not served), named as the merged
// code names it: the package whose service it binds, under its lock.
package remote

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

class RemoteServiceConnector(@JvmField val context: Context?, @JvmField val servicePackage: String) : ServiceConnection {
    @JvmField val lock = Any()
    @JvmField var service: IBinder? = null

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        service = binder
    }

    override fun onServiceDisconnected(name: ComponentName) {
        service = null
    }
}
