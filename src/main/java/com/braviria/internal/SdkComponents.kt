package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.pm.PackageInfoCompat
import java.util.UUID

/**
 * Each value is computed once on first access. The versionName and versionCode lookups query the
 * package manager only then.
 */
internal class SdkComponents(val context: Context, val prefsProvider: Lazy<SharedPreferences>) {
    val packageName = lazy(PackageNameProvider(this))
    val language = lazy(LanguageProvider(this))
    val installerName = lazy { context.packageManager.getInstallerPackageName(context.packageName).orEmpty() }
    val versionName = lazy { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    val versionCode = lazy { PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString() }
    val appInstanceId = lazy { prefsProvider.value.run { getString("idAppInstance", null) ?: UUID.randomUUID().toString().also { edit().putString("idAppInstance", it).apply() } } }
}
