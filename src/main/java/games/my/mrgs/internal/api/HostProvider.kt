/*
 * Keeps the host that network requests should use, and swaps it for another supported host when a
 * DNS lookup fails. Failures arrive through onHandle, which maps the failed URL back to a pool
 * entry and then calls swapHost. The chosen host is saved to user defaults so it survives
 * restarts, and the constructor restores it. currentHost is volatile and only swapped under a
 * lock, so readers on other threads see a consistent value. The pool only shrinks, so once it is
 * empty, further failures are ignored.
 */
package games.my.mrgs.internal.api

import games.my.mrgs.MRGS
import games.my.mrgs.MRGSLog
import java.net.URI
import java.net.UnknownHostException
import java.util.concurrent.LinkedBlockingDeque

internal class HostProvider {

    @Volatile
    var isEnabled = true

    @Volatile
    var currentHost = DEFAULT_MAIN_HOST
        private set
    val currentApiHost: String
        get() {
            return ApiUtils.toApiHost(currentHost)
        }

    /**
     * Hosts not yet marked as failed, in preference order; the head is the next host to switch to.
     */
    private val availableHosts = LinkedBlockingDeque(SUPPORTED_DEFAULT_HOSTS)

    init {
        // A stored empty value falls back to the default host.
        currentHost = MRGS.getUserDefaults(KEY_CURRENT_HOST, DEFAULT_MAIN_HOST)
        if (currentHost.isEmpty()) {
            currentHost = DEFAULT_MAIN_HOST
        }
    }

    fun onHandle(failedUrl: String, error: UnknownHostException) {
        if (!isEnabled) {
            return
        }
        MRGSLog.error("HostProvider: handle error: $error for url: $failedUrl")
        try {
            if (availableHosts.isEmpty()) {
                MRGSLog.warning("HostProvider, swapping host is skipped, cause pool of available hosts is exhausted")
                return
            }

            val uri = URI.create(failedUrl)
            // A host ending in "-api" has that suffix stripped so it matches its pool entry.
            val host = if (uri.host!!.endsWith("-api")) uri.host!!.replace("-api", "") else uri.host
            if (host.isNullOrEmpty()) {
                throw IllegalStateException("Couldn't read host: $failedUrl")
            }
            if (!SUPPORTED_DEFAULT_HOSTS.contains(host)) {
                throw IllegalStateException("Unknown host, this url should be here: $failedUrl")
            }

            swapHost(host)
        } catch (e: Exception) {
            MRGSLog.error("HostProvider: couldn't swap hosts, cause: ${e.message}", e)
        }
    }

    fun swapHost(blockedHost: String) {
        // Checked again inside the lock so that concurrent failures for the same host swap only
        // once; a host that is no longer current is ignored.
        if (currentHost == blockedHost) {
            synchronized(this) {
                if (currentHost == blockedHost) {
                    val removed = availableHosts.remove(blockedHost)
                    if (removed) {
                        MRGSLog.error("Added $blockedHost to blocked list, cause this host doesn't work.")
                    }
                    // With pool [main, alternate], a main failure leaves [alternate] and selects
                    // it; an alternate failure then empties the pool and falls back to the main
                    // host.
                    currentHost = availableHosts.peek() ?: DEFAULT_MAIN_HOST
                    MRGS.setUserDefaults(KEY_CURRENT_HOST, currentHost)
                }
            }
        }
    }

    companion object {

        val DEFAULT_MAIN_HOST = "mrgs.my.games/".replace("/", "")
        private val SUPPORTED_DEFAULT_HOSTS = listOf(
                DEFAULT_MAIN_HOST,
                "mrgs.mg-inf.com"
        )

        private const val KEY_CURRENT_HOST = "hostProvider.currentHost"

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HostProvider()
        }
    }
}
