/*
 * Gathers unrelated helpers behind one class whose variant field, set by each constructor, only
 * decides whether the profile-install logging runs. Instance methods answer callback interfaces:
 * checking required MRAID command parameters, stripping a fixed-length prefix, filtering names,
 * logging install results and supplying no template. The companion holds static utilities. They
 * follow HTTP redirects by hand to a final URL, choose the closest font in a family for a Typeface
 * style, and copy the default locales. They also build an L0_2 from JSON while collecting parse
 * errors.
 */
package app.util

import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.compose.ui.platform.AndroidComposeView

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.yandex.div2.DivTransitionSelector
import com.yandex.div2.K0_2
import com.yandex.div2.L0_2
import com.yandex.div2.Z3_2
import com.yandex.div2.e4_2
import com.yandex.div2.i4_2

import app.iab.view.ErrorReporter
import app.iab.view.ViewUtils
import app.tasks.MraidCommandChecker
import app.tasks.MraidUtils
import collecting.ErrorCollectingEnv
import filters.NameFilter
import intl.AppLocale
import intl.AppLocaleList
import intl.PlatformLocale
import jsondata.EntityTemplate
import jsondata.JsonParseEnv
import strings.PrefixStripper
import task.dispatch.InstallResultListener
import templates.TemplateSource

import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

import kotlin.collections.CollectionsKt
import kotlin.coroutines.h_2

import org.json.JSONObject

class MiscHelpers(@JvmField val variant: Int) : InstallResultListener, PrefixStripper, NameFilter, MraidCommandChecker, TemplateSource, h_2 {

    /**
     * A Compose view yields variant 10, and the view itself is not stored.
     */
    constructor(view: AndroidComposeView) : this(10)

    constructor() : this(27) {
        // The created map is not kept.
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * Unknown actions pass. Known ones need every listed key present, whatever its value, so
     * setResizeProperties with only width and height fails.
     */
    override fun hasRequiredParams(action: String, params: HashMap<String, Any?>) =
        when (action) {
            "playVideo", "open" -> params.containsKey("url")
            "setOrientationProperties" -> params.containsKey("allowOrientationChange") && params.containsKey("forceOrientation")
            "setResizeProperties" -> params.containsKey("width") && params.containsKey("height") && params.containsKey("offsetX") && params.containsKey("offsetY") && params.containsKey("customClosePosition") && params.containsKey("allowOffscreen")
            "useCustomClose" -> params.containsKey("useCustomClose")
            else -> true
        }

    /**
     * The input must have at least 8 characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    override fun stripPrefix(product: String) = product.substring(8)

    private fun ignoreDiagnostic() {}

    private fun ignoreResult(code: Int, data: Serializable?) {}

    override fun isAllowedName(name: String) = MraidUtils.allowedNames.contains(name)

    override fun logInstallResult(type: Int, e: Serializable?) {
        // Variant 6 silences this method and logCompressedProfile, and any other variant logs.
        when (variant) {
            6 -> Unit
            else ->
                when (type) {
                    10 -> {
                        Log.d(TAG, "RESULT_INSTALL_SKIP_FILE_SUCCESS")
                    }
                    11 -> {
                        Log.d(TAG, "RESULT_DELETE_SKIP_FILE_SUCCESS")
                    }
                    2 -> {
                        Log.d(TAG, "RESULT_ALREADY_INSTALLED")
                    }
                    3 -> {
                        Log.d(TAG, "RESULT_UNSUPPORTED_ART_VERSION")
                    }
                    4 -> {
                        Log.d(TAG, "RESULT_NOT_WRITABLE")
                    }
                    5 -> {
                        Log.d(TAG, "RESULT_DESIRED_FORMAT_UNSUPPORTED")
                    }
                    6 -> {
                        // Codes 6, 7 and 8 cast e to Throwable, so a Serializable that is not a
                        // Throwable throws ClassCastException here; unknown codes log an empty
                        // message.
                        Log.e(TAG, "RESULT_BASELINE_PROFILE_NOT_FOUND", e as Throwable?)
                    }
                    1 -> {
                        Log.d(TAG, "RESULT_INSTALL_SUCCESS")
                    }
                    7 -> {
                        Log.e(TAG, "RESULT_IO_EXCEPTION", e as Throwable?)
                    }
                    8 -> {
                        Log.e(TAG, "RESULT_PARSE_EXCEPTION", e as Throwable?)
                    }
                    else -> Log.d(TAG, "")
                }
        }
    }

    override fun logCompressedProfile() {
        when (variant) {
            6 -> Unit
            else -> Log.d(TAG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    /**
     * No template is ever supplied, so every lookup returns null.
     */
    override fun get(templateId: String): EntityTemplate? = null

    companion object {
        private const val TAG = "ProfileInstaller"
        private const val MAX_REDIRECTS = 20

        /**
         * Follows redirects one hop per recursive call, counting hops, and returns the last URL
         * reached. Any exception, including a malformed URL or Location, is reported to
         * ErrorReporter and returns the url passed to that call.
         */
        @JvmStatic
        fun resolveRedirectUrl(url: String, hops: Int = 0): String {
            var connection: HttpURLConnection? = null
            try {
                val requestUrl = URL(url)
                connection = FirebasePerfUrlConnection.instrument(requestUrl.openConnection()) as HttpURLConnection
                // Redirects are followed by hand so that each Location can be inspected and the
                // hop limit applied.
                connection.instanceFollowRedirects = false
                // Half-second connect and read limits keep a slow hop from stalling, and a timeout
                // lands in the catch and returns the current url.
                connection.connectTimeout = 500
                connection.readTimeout = 500
                when (connection.responseCode) {
                    // Codes 301, 302, 303, 305, 307 and 308 count as redirects, and any other
                    // status makes the request URL final.
                    HttpURLConnection.HTTP_MOVED_PERM,
                    HttpURLConnection.HTTP_MOVED_TEMP,
                    HttpURLConnection.HTTP_SEE_OTHER,
                    HttpURLConnection.HTTP_USE_PROXY,
                    307,
                    308 -> {
                        // A chain longer than MAX_REDIRECTS, such as a cycle, ends at the current URL.
                        if (hops >= MAX_REDIRECTS) {
                            // Calls at hops 0 through 20 can each make a request, so at most 21
                            // requests run before this returns.
                            return requestUrl.toString()
                        }
                        val redirectUrl = connection.getHeaderField("Location")
                        if (TextUtils.isEmpty(redirectUrl)) {
                            return requestUrl.toString()
                        }
                        if (ViewUtils.isNetworkUrl(redirectUrl)) {
                            // Disconnecting before the recursion frees this connection while the
                            // next hop runs, and the finally block disconnects it again.
                            disconnectQuietly(connection)
                            return resolveRedirectUrl(redirectUrl, hops + 1)
                        }
                        // A Location without a scheme is resolved against the request URL.
                        if (URI(redirectUrl).scheme == null) {
                            val baseUrl: String
                            try {
                                baseUrl = URL(requestUrl, redirectUrl).toString()
                            } catch (e: Exception) {
                                ErrorReporter.instance.report("IntentLauncher", e)
                                return redirectUrl
                            }

                            if (baseUrl.trim().isEmpty()) {
                                return redirectUrl
                            }
                            disconnectQuietly(connection)
                            return resolveRedirectUrl(baseUrl, hops + 1)
                        }
                        // A Location that has a scheme but that isNetworkUrl rejects is returned
                        // unchanged, without another request.
                        return redirectUrl
                    }
                    else -> return requestUrl.toString()
                }
            } catch (throwable: Throwable) {
                ErrorReporter.instance.report("IntentLauncher", throwable)
                return url
            } finally {
                // Runs on every return, including those inside the try and the catch.
                disconnectQuietly(connection)
            }
        }

        /**
         * Null is ignored and a failing disconnect is only reported, so a call from a finally
         * block cannot throw from here.
         */
        @JvmStatic
        fun disconnectQuietly(connection: HttpURLConnection?) {
            if (connection == null) return
            try {
                connection.disconnect()
            } catch (throwable: Throwable) {
                ErrorReporter.instance.report("IntentLauncher", throwable)
            }
        }

        @JvmStatic
        fun tenDpToPx(view: View): Float =
            com.yandex.div.core.view2.divs.f_2.A(10, view.resources.displayMetrics)

        /**
         * Maps the BOLD and ITALIC bits of a Typeface style to a FontStyle and scans the family
         * for the lowest styleDistance. The family must hold at least one font. On ties the
         * earliest font wins, because only a strictly smaller distance replaces it.
         */
        @JvmStatic
        fun selectFont(fontFamily: FontFamily, style: Int): Font {
            val desiredStyle = FontStyle(
                if (style and Typeface.BOLD != 0) FontStyle.FONT_WEIGHT_BOLD else FontStyle.FONT_WEIGHT_NORMAL,
                if (style and Typeface.ITALIC != 0) FontStyle.FONT_SLANT_ITALIC else FontStyle.FONT_SLANT_UPRIGHT
            )

            var closestFont = fontFamily.getFont(0)
            var minDistance = styleDistance(desiredStyle, closestFont.style)

            for (i in 1 until fontFamily.size) {
                val font = fontFamily.getFont(i)
                val distance = styleDistance(desiredStyle, font.style)
                if (distance < minDistance) {
                    closestFont = font
                    minDistance = distance
                }
            }

            return closestFont
        }

        /**
         * Each full 100 of weight difference costs 1 and a slant mismatch costs 2, and integer
         * division drops remainders. A desired 700 upright scores 3 against 400 upright but 2
         * against 700 italic, and 650 scores 0 against 700.
         */
        @JvmStatic
        fun styleDistance(a: FontStyle, b: FontStyle) =
            Math.abs(a.weight - b.weight) / 100 + (if (a.slant == b.slant) 0 else 2)

        /**
         * Rebuilt from LocaleList.getDefault on each read, keeping its order, and an empty default
         * list gives an empty AppLocaleList.
         */
        @JvmStatic
        val locales: AppLocaleList
            get() {
                val localeList = LocaleList.getDefault()
                val list = ArrayList<PlatformLocale>()
                for (i in 0 until localeList.size()) {
                    list.add(PlatformLocale(localeList[i]))
                }
                return AppLocaleList(list.map { AppLocale(it) })
            }

        /**
         * Reads each key of json into the L0_2 constructor under an ErrorCollectingEnv that wraps
         * the receiver, whose logger and errors are handed to the calls. A null result for
         * transition_animation_selector becomes L0_2.i.
         */
        @JvmStatic
        fun JsonParseEnv.parseDivData(json: JSONObject): L0_2 = with(ErrorCollectingEnv(this)) {
            L0_2(
                com.yandex.div.internal.parser.a_2.a(json, "log_id", com.yandex.div.internal.parser.a_2.d) as String,
                com.yandex.div.internal.parser.a_2.g(json, "states", K0_2.c, L0_2.k, logger, this),
                com.yandex.div.internal.parser.a_2.o(json, "timers", Z3_2.j, logger, this),
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "transition_animation_selector",
                    DivTransitionSelector.b,
                    com.yandex.div.internal.parser.a_2.a,
                    logger,
                    L0_2.i,
                    L0_2.j
                ) ?: L0_2.i,
                com.yandex.div.internal.parser.a_2.o(json, "variable_triggers", e4_2.h, logger, this),
                com.yandex.div.internal.parser.a_2.o(json, "variables", i4_2.b, logger, this),
                CollectionsKt.Y(errors)
            )
        }
    }
}
