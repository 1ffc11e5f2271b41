/*
 * Shared Android and JSON helpers: they convert parsed JSON objects into ordered maps, derive
 * orientation values from configuration and display rotation, classify the active network, read
 * display-cutout insets, hide system bars by API level, join slash-separated paths and unwrap
 * cancellation exceptions. The functions hold no shared state. getScreenOrientation relies on
 * getOrientation to decide whether the current rotation matches the device's natural orientation.
 */
package com.braviria.internal

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * Converts JSONObject to LinkedHashMap, skipping null values and passing every other value
 * through [toNativeValue].
 */
internal fun JSONObject.toLinkedMap(): LinkedHashMap<String, Any?> {
    // LinkedHashMap keeps the keys in the order the JSONObject iterator yields them.
    val map = LinkedHashMap<String, Any?>()
    for (key in keys()) {
        // Top-level keys holding JSON null are dropped, whereas nested objects keep such keys with
        // a Kotlin null value.
        if (isNull(key)) continue
        val value = opt(key) ?: continue
        // Nested JSONObjects become maps recursively, while JSONArray values pass through
        // unchanged because toNativeValue only matches JSONObject.
        map[key] = value.toNativeValue()
    }
    return map
}

/**
 * Turns a JSONObject into a LinkedHashMap keyed by its keys; any other value is returned as-is.
 */
internal fun Any?.toNativeValue(): Any? = when (this) {
    is JSONObject -> {
        val map = LinkedHashMap<String, Any?>()
        for (key in keys()) {
            // For a nested object such as {"a":null}, this produces {a=null} rather than omitting
            // the key.
            map[key] = if (!isNull(key)) opt(key)?.toNativeValue() else null
        }
        map
    }
    else -> this // Return primitive values (String, Int, Boolean, etc.) as-is
}

/**
 * Any value other than portrait or landscape, such as an undefined orientation, maps to AUTO.
 */
internal fun Resources.getOrientation(): ConfigOrientation = when (configuration.orientation) {
    Configuration.ORIENTATION_PORTRAIT -> ConfigOrientation.PORTRAIT
    Configuration.ORIENTATION_LANDSCAPE -> ConfigOrientation.LANDSCAPE
    else -> ConfigOrientation.AUTO
}

/**
 * For example, rotation 90 with a landscape configuration counts as natural and yields LANDSCAPE,
 * while rotation 0 with a landscape configuration is not natural and also yields LANDSCAPE.
 */
internal fun Context.getScreenOrientation() = androidx.core.content.ContextCompat.getDisplayOrDefault(this).rotation.let { rotation ->
    val isNaturalOrientation = when (resources.getOrientation()) {
        ConfigOrientation.PORTRAIT -> rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
        ConfigOrientation.LANDSCAPE -> rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        else -> false
    }

    when (rotation) {
        Surface.ROTATION_0 -> if (isNaturalOrientation) ScreenOrientation.PORTRAIT else ScreenOrientation.LANDSCAPE
        Surface.ROTATION_90 -> if (isNaturalOrientation) ScreenOrientation.LANDSCAPE else ScreenOrientation.PORTRAIT_REVERSED
        Surface.ROTATION_180 -> if (isNaturalOrientation) ScreenOrientation.PORTRAIT_REVERSED else ScreenOrientation.LANDSCAPE_REVERSED
        Surface.ROTATION_270 -> if (isNaturalOrientation) ScreenOrientation.LANDSCAPE_REVERSED else ScreenOrientation.PORTRAIT
        else -> throw IllegalStateException("Unknown display rotation: $rotation")
    }
}

internal fun ConnectivityManager.getNetworkType(): NetworkType {
    // When no capabilities are available, the result is NO_CONNECTION.
    val networkCapabilities = getNetworkCapabilities(activeNetwork)
        ?: return NetworkType.NO_CONNECTION
    // Order matters: a network reporting both Wi-Fi and cellular is WIFI, Ethernet is OTHER, and
    // other transports count as NO_CONNECTION.
    return when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            -> NetworkType.MOBILE
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.OTHER
        else -> NetworkType.NO_CONNECTION
    }
}

internal fun View.getSafeInsets(): Rect {
    // A view without root insets, or a display without a cutout, yields an all-zero Rect.
    val displayCutout = rootWindowInsets?.displayCutout ?: return Rect()
    return Rect(
        displayCutout.safeInsetLeft, displayCutout.safeInsetTop,
        displayCutout.safeInsetRight, displayCutout.safeInsetBottom,
    )
}

// For API 30+, use the recommended approach with WindowInsetsController
@Suppress("DEPRECATION")
internal fun Window.setSystemBarsHidden(keepStatusBar: Boolean) {
    statusBarColor = Color.TRANSPARENT
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            // Lets content lay out behind the system bars instead of being inset by them.
            setDecorFitsSystemWindows(false)
            decorView.windowInsetsController?.apply {
                val typeMask = WindowInsets.Type.navigationBars()
                // With keepStatusBar set, only the navigation bar is hidden.
                hide(if (keepStatusBar) typeMask else typeMask or WindowInsets.Type.statusBars())
                // Bars revealed by a swipe show temporarily and then hide again.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        else -> {
            // For older versions, use the deprecated flags
            decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or (if (keepStatusBar) 0 else View.SYSTEM_UI_FLAG_FULLSCREEN)
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }
}

/**
 *  Join two paths with a slash, removing any extra slashes if they exist
 *  e.g. joinPaths("tsmp/v1/", "/sessions") -> "tsmp/v1/sessions"
 */
internal fun joinPaths(base: String, subpaths: String): String {
    // For example, joinPaths("", "x") returns "x" with no leading slash.
    if (base.isEmpty() && subpaths.isEmpty()) return ""
    val cleanedBase = if (base.contains("/")) {
        base.split("/").filter(NonEmptyFilter).joinToString("/")
    } else {
        // A value without a slash is kept unchanged, including any surrounding whitespace.
        base
    }
    val cleanedSubpath = if (subpaths.contains("/")) {
        subpaths.split("/").filter(NonEmptyFilter).joinToString("/")
    } else {
        subpaths
    }
    return when {
        // If either part is empty, the other is returned alone with no separator.
        cleanedBase.isNotEmpty() && cleanedSubpath.isNotEmpty() -> "$cleanedBase/$cleanedSubpath"
        cleanedBase.isNotEmpty() -> cleanedBase
        cleanedSubpath.isNotEmpty() -> cleanedSubpath
        else -> ""
    }
}

/**
 * Only one level is unwrapped, and the return type is Throwable because the cause may be any
 * Throwable.
 */
internal fun Exception.unwrapCancellation() = if (this is CancellationException) cause ?: this else this
