/*
 * Collects an OpenUDID value from other installed apps that expose a service for ACTION_OPEN_UDID,
 * and hands the most often reported value to every waiting ResultCallback. getOpenUDID checks the
 * permission and the discovered services, queues the callback, and starts one round of ApiCalls,
 * one per service, only if no round is running. Each call's reply or failure feeds
 * onCallCompleted, and the last call to finish picks the winner from ratedUdids and triggers
 * notifyAboutResult. After that round the result is cached, so later requests are answered from
 * it. getOpeUDIDIBlocking wraps the same flow on a worker thread with a timeout.
 */
package games.my.mrgs.internal.identifier

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import androidx.core.content.ContextCompat.checkSelfPermission
import games.my.mrgs.utils.MRGSThreadUtil
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

private const val ACTION_OPEN_UDID = "games.my.mrgs.intent.action.OPEN_UDID"
private const val MAX_AVAILABLE_SERVICES = 3

class MRGSOpenUdidClient private constructor(internal val application: Application) {

    interface ResultCallback {
        fun onSuccess(udid: String?)
        fun onFailure(error: Exception)
    }

    companion object {
        const val WHAT_OPEN_UDID = 1

        @JvmStatic
        fun getClient(context: Context): MRGSOpenUdidClient {
            return MRGSOpenUdidClient(context.applicationContext as Application)
        }
    }

    private val availableServices = ArrayList<ComponentName>()
    private val isFindingServicesCompleted = AtomicBoolean(false)

    private fun findServices() {
        // Discovery runs only once per client, even when the permission check below fails, so a
        // client created without the permission keeps an empty service list.
        if (!isFindingServicesCompleted.compareAndSet(false, true)) return
        if ( ! hasPermission() ) return
        application.packageManager.queryIntentServices(Intent(ACTION_OPEN_UDID), 0).forEach {
            // Services belonging to this app itself are skipped.
            if (it.serviceInfo.packageName != application.packageName) {
                val name = ComponentName(it.serviceInfo.packageName, it.serviceInfo.name)
                availableServices.add(name)
            }
            // Checked after each match, so the list stops growing at MAX_AVAILABLE_SERVICES
            // entries.
            if (availableServices.size >= MAX_AVAILABLE_SERVICES) {
                return
            }
        }
    }

    private fun hasPermission(): Boolean {
        // The permission name is built from this app's package name: a package x.y needs
        // x.y.permission.OPEN_UDID.
        val permission: String = application.packageName + ".permission.OPEN_UDID"
        return checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
    }

    private val isRequestingCompleted = AtomicBoolean(false)
    /**
     * Error of the most recent failed call; it is reported only when no UDID was chosen.
     */
    private var lastError: Exception? = null
    private var popularUdid: String? = null
    /**
     * Callbacks waiting for the current or cached result; notifyAboutResult drains them.
     */
    private val callbacks = Collections.synchronizedList(ArrayList<ResultCallback>())

    private fun notifyAboutResult() {
        // The snapshot and clear happen under the list's lock, so each queued callback is taken
        // once even while new ones are being added.
        val copy = ArrayList<ResultCallback>()
        synchronized(callbacks) {
            copy.addAll(callbacks)
            callbacks.clear()
        }
        MRGSThreadUtil.runOnUiThread {
            for (callback in copy) {
                val udid = popularUdid
                val error = lastError
                // Failure is reported only when no UDID was chosen and some call failed; an empty
                // outcome with no error reaches onSuccess with null.
                if (udid.isNullOrEmpty() && error != null) {
                    callback.onFailure(error)
                } else {
                    callback.onSuccess(udid)
                }
            }
        }
    }

    /**
     * Counts the services that reported each UDID; the first report stores 0, and insertion order
     * decides ties.
     */
    private val ratedUdids = LinkedHashMap<String, Int>()

    /**
     * Number of calls in the current round that have not yet finished.
     */
    private val runningCalls = AtomicInteger()
    private val isRunning = AtomicBoolean()

    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    private fun onCallCompleted() {
        // Only the last call of the round to finish builds and publishes the result.
        if (runningCalls.decrementAndGet() == 0) {
            isRunning.set(false)
            isRequestingCompleted.set(true)
            // The reduce keeps the entry with the higher count, and the earlier one on equal
            // counts: {a=0, b=1, c=1} gives b. An empty map yields null.
            val popular = ratedUdids.entries
                .takeIf {
                    it.iterator().hasNext()
                }
                ?.reduce { entry, result ->
                    if (result.value > entry.value) result else entry
                }
            this.popularUdid = popular?.key
            notifyAboutResult()
        }
    }

    fun isServiceAvailable(): Boolean {
        // Triggers the one-time discovery on first use.
        findServices()
        return availableServices.isNotEmpty()
    }

    @Throws(Exception::class)
    fun getOpeUDIDIBlocking(): String? {
        // Past this limit get throws a TimeoutException; a failure from getOpenUDID ends the wait
        // with null instead.
        val timeout: Long = 15 // seconds
        return executorService
            .submit(object : Callable<String?> {
                @Volatile
                var result: String? = null
                val hasResponse = AtomicBoolean(false)

                @Throws(InterruptedException::class)
                override fun call(): String? {
                    getOpenUDID(object : ResultCallback {
                        override fun onSuccess(udid: String?) {
                            result = udid
                            hasResponse.set(true)
                        }

                        override fun onFailure(error: Exception) {
                            hasResponse.set(true)
                        }
                    })
                    // Polls every 500 ms until either callback has run on the UI thread.
                    while (!hasResponse.get()) {
                        Thread.sleep(500)
                    }
                    return result
                }
            }).get(timeout, TimeUnit.SECONDS)
    }

    fun getOpenUDID(callback: ResultCallback) {
        // Once a round has finished, the cached popularUdid or lastError is delivered without
        // contacting the services again.
        if (isRequestingCompleted.get()) {
            callbacks.add(callback)
            notifyAboutResult()
            return
        }
        if (!hasPermission()) {
            callback.onFailure(OpenUDIDServicesPermissionException())
            return
        }
        if ( ! isServiceAvailable() ) {
            callback.onFailure(OpenUDIDServicesNotAvailableException())
            return
        }
        callbacks.add(callback)
        // A round that is already running will notify this callback when it finishes, so no new
        // calls are started.
        if ( isRunning.getAndSet(true) ) {
            return
        }
        // Set before any call is enqueued, so early completions cannot drive the count to zero
        // before all calls exist.
        runningCalls.set(availableServices.size)
        val message = Message.obtain(null, WHAT_OPEN_UDID)
        for (name in availableServices) {
            val service = Intent()
            service.component = name
            val call = ApiCall(this, service, message)
            call.enqueue(object : ApiCallback {
                override fun onSuccess(call: ApiCall, response: Message) {
                    val data = response.data
                    val udid = data.getString("udid", null)
                    // A reply without a non-empty udid still counts as completed but adds no vote.
                    if ( ! udid.isNullOrEmpty() ) {
                        synchronized(ratedUdids) {
                            val rating = ratedUdids[udid]
                            // Three services returning the same value give it a count of 2.
                            ratedUdids[udid] = if (rating != null) rating + 1 else 0
                        }
                    }
                    onCallCompleted()
                }

                override fun onFailure(call: ApiCall, error: Exception) {
                    // Only the last error is kept; earlier ones are overwritten.
                    lastError = error
                    onCallCompleted()
                }
            })
        }
    }

}
