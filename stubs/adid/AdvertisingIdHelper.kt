// Stand-in for AndroidX Ads' advertising id provider lookup (androidx.ads:ads-identifier, not served),
// named as the merged code names it. Providers are the installed services that answer the provider
// action; binding one to read its id is not rebuilt.
package adid

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import androidx.ads.identifier.AdvertisingIdNotAvailableException
import java.io.IOException

object AdvertisingIdHelper {
    @JvmStatic
    fun findProvider(context: Context): ServiceInfo =
        context.packageManager.queryIntentServices(Intent("androidx.ads.identifier.provider.GET_AD_ID"), 0)
            .firstOrNull()?.serviceInfo
            ?: throw AdvertisingIdNotAvailableException("No compatible AndroidX Advertising ID Provider available.")

    @JvmStatic
    fun verifyProvider(provider: ServiceInfo) {
        if (!provider.exported) throw AdvertisingIdNotAvailableException("The provider ${provider.name} is not exported.")
    }

    @JvmStatic
    fun fetchInfo(packageName: String): Any = throw IOException("Cannot bind the provider of $packageName")
}
