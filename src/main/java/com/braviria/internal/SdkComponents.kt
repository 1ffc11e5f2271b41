package com.braviria.internal

import android.content.Context
import v4.ServiceHolder

/**
 * Each value is computed once on first access. The versionName and packageInfo lookups query the
 * package manager only then.
 */
internal class SdkComponents(val context: Context, val prefsProvider: ServiceHolder) {
    val deviceId by lazy(DeviceIdProvider(this))
    val advertisingId by lazy(LanguageProvider(this))
    val ipAddress by lazy(IpAddressProvider(this))
    val versionName by lazy { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    val packageInfo by lazy { PackageInfoReader.read(context.packageManager.getPackageInfo(context.packageName, 0)).toString() }
    val locale by lazy(LocaleProvider(this))
}
