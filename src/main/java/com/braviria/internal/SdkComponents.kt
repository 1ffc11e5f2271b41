package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.pm.PackageInfoCompat
import java.util.UUID

/**
 * Each value is computed once on first access. The versionName and packageInfo lookups query the
 * package manager only then.
 */
internal class SdkComponents(val context: Context, val prefsProvider: Lazy<SharedPreferences>) {
    val deviceId = lazy(PackageNameProvider(this))
    val advertisingId = lazy(LanguageProvider(this))
    val ipAddress = lazy { context.packageManager.getInstallerPackageName(context.packageName).orEmpty() }
    val versionName = lazy { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    val packageInfo = lazy { PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString() }
    val locale = lazy { prefsProvider.value.run { getString("idAppInstance", null) ?: UUID.randomUUID().toString().also { edit().putString("idAppInstance", it).apply() } } }
}
