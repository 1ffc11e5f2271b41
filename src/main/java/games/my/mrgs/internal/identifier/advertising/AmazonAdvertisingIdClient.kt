/*
 * Reads the Amazon advertising id and the limit-ad-tracking flag from the device's secure settings
 * and caches them in a process-wide singleton. getInfo and isAvailable each keep a volatile field
 * that is filled under a lock the first time it resolves, after which reads skip the lock. getId
 * and hasId only read the cached Info, so they return null and false until getInfo has succeeded.
 */
package games.my.mrgs.internal.identifier.advertising

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import games.my.mrgs.MRGSLog
import games.my.mrgs.internal.identifier.IdClient
import games.my.mrgs.internal.identifier.IdClient.Info

internal object AmazonAdvertisingIdClient : IdClient {

    @Volatile
    private var info: Info? = null

    @Volatile
    private var _isAvailable: Boolean? = null

    override fun getId(): String? = info?.id

    override fun getInfo(context: Context): Info {
        MRGSLog.function()

        // The unlocked read is the fast path, and the re-check inside the lock keeps two threads
        // from both building an AmazonInfo.
        return this.info ?: synchronized(this) {
            var id: String = ""
            var limitAdData = false
            if (info == null) {
                val cr = context.contentResolver
                // A missing id setting becomes an empty string rather than null.
                id = Settings.Secure.getString(cr, KEY_ADVERTISING_ID) ?: ""
                val isLimitEnabled = Settings.Secure.getInt(cr, KEY_LIMIT_AD_TRACKING)
                // Only a stored value of exactly 1 enables limiting, so 0 or 2 both give false.
                limitAdData =  isLimitEnabled == 1
                info = AmazonInfo(id, limitAdData)
            }
            return@synchronized info!!
        }
    }

    override fun hasId(): Boolean {
        // Once getInfo has run, the id is never null, so this is true even when the stored id was
        // empty.
        return info?.id != null
    }

    override fun isAvailable(context: Context): Boolean {
        return _isAvailable ?: synchronized(this) {
            // Another thread may have resolved availability while we waited for the lock
            val current = _isAvailable
            if (current != null) {
                return current
            }
            // Both lookups serve only as a probe, and their values are discarded. Availability is
            // true only if neither throws SettingNotFoundException, and either outcome is cached
            // for the process.
            try {
                val cr = context.contentResolver
                Settings.Secure.getString(cr, KEY_ADVERTISING_ID)
                Settings.Secure.getInt(cr, KEY_LIMIT_AD_TRACKING)
                _isAvailable = true
                return true
            } catch (e: Settings.SettingNotFoundException) {
                MRGSLog.warning("AFID is not available, cause: $e")
                _isAvailable = false
                return false
            }
        }
    }

    class AmazonInfo(private val vendorId: String, private val limitAdTracking: Boolean) : Info {
        override fun getId(): String = vendorId

        override fun isLimitAdTrackingEnabled(): Boolean = limitAdTracking

        override fun toString(): String {
            return "AmazonInfo.Info{" +
                    "vendorId='" + vendorId + '\'' +
                    ", isLimitAdTrackingEnabled=" + limitAdTracking +
                    '}'
        }
    }

}
