/*
 * Bundles unrelated helpers in one place and declares an abstract kotlinx.serialization decoder.
 * The companion object holds stateless helpers: float packing, Compose builders for a close button
 * and a progress bar, a batched drain of a Room events table, JSON field parsers, a child
 * measure-spec calculator, WorkManager enum conversions and ParsingException factories. Three
 * companion fields hold the only shared state: two cache the reflection lookups made by l0, and
 * one caches the JSON string built by L. The abstract class sends every element-indexed read to
 * its single-value reader. Readers that a subclass leaves unimplemented end in T(), which throws.
 */
package com.moloco.sdk.internal.publisher.nativead

import O0.o_2
import android.content.Context
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Trace
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import androidx.compose.animation.core.q_2
import androidx.compose.foundation.layout.C_2
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.w_2
import androidx.compose.runtime.P_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.s_2
import androidx.compose.ui.k_2
import androidx.compose.ui.text.font.p_2
import androidx.compose.ui.text.font.x_2
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo.State
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`m$b`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`m$c`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`m$d`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.`m$e`
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.`a$a$c$a`
import com.yandex.div.json.ParsingException
import com.yandex.div.json.ParsingExceptionReason
import com.yandex.div2.D_2
import com.yandex.div2.DivAnimationInterpolator
import com.yandex.div2.DivFontWeight
import com.yandex.div2.DivLineStyle
import com.yandex.div2.DivSlideTransition.Edge
import com.yandex.div2.O0_2
import com.yandex.div2.i3_2
import com.yandex.div2.m0_2
import com.yandex.div2.s4_2
import com.yandex.div2.t4_2
import com.yandex.div2.x2_2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import k3.t2_2
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.b0_2
import l1.p0_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer
import sg.bigo.ads.api.AdError

/**
 * Most element-indexed reads ignore the descriptor and index and go to the matching single-value
 * reader, so a subclass supplies only E, h, k and u and may override the other readers or T.
 * Nested structures reuse this same instance, because b and w both return this.
 */
abstract class e_2 : Decoder, S4.a_2 {

    companion object {
        /**
         * Holds the TRACE_TAG_APP constant read by reflection in l0; it is set only on the
         * reflective path.
         */
        @JvmField
        var a_5: Long = 0

        /**
         * Caches the reflective isTagEnabled method for l0; while it is null, l0 first tries the
         * direct Trace.isEnabled call.
         */
        @JvmField
        var b: Method? = null

        /**
         * Cache for L; while it stays empty, L rebuilds the JSON string and stores it here.
         */
        @JvmField
        var c_4: String = ""

        /**
         * Packs two floats into one Long, with x's raw bits in the upper 32 bits and y's in the
         * lower 32; for example x=1f (0x3F800000) and y=2f (0x40000000) give 0x3F80000040000000.
         */
        @JvmStatic
        fun F(x: Float, y: Float): Long {
            val high = java.lang.Float.floatToIntBits(x).toLong()
            // The mask stops sign extension of y's bits: a negative y such as -1f has int bits
            // 0xBF800000, and without the mask the widened value would set every upper bit and
            // overwrite x.
            return (java.lang.Float.floatToIntBits(y).toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Same packing as F: x in the high word and y in the low word, with y masked to 32 bits.
         */
        @JvmStatic
        fun G(x: Float, y: Float): Long {
            val high = java.lang.Float.floatToIntBits(x).toLong()
            return (java.lang.Float.floatToIntBits(y).toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Composable that builds the close-button content. Each bit of defaults selects a fallback
         * instead of the caller's argument: 1 alignment, 2 padding, 4 color, 8 tint, 0x10 accent,
         * 0x40 button. A parameter whose bit is clear must be non-null, or the !! throws. The
         * composer.S call at the start is matched by composer.p(false) before the single return.
         */
        @JvmStatic
        fun H(
            alignment: androidx.compose.ui.g_2?,
            padding: C_2?,
            color: Long,
            tint: Long,
            accentColor: Long,
            button: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2?,
            h_: androidx.compose.runtime.h_2,
            changed: Int,
            defaults: Int,
        ): androidx.compose.runtime.internal.a_2 {
            val composer = h_ as l_2
            composer.S(-1613324928)
            // Alignment falls back to the fixed value androidx.compose.ui.a_2.d when bit 1 is set.
            val resolvedAlignment = if ((defaults and 1) != 0) androidx.compose.ui.a_2.d else alignment!!
            // The default padding applies the same inset to all four sides.
            val resolvedPadding = if ((defaults and 2) != 0) {
                val inset = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.a
                C_2(inset, inset, inset, inset)
            } else {
                padding!!
            }
            // The default color is read from the ambient value that composer.i returns for the
            // material key, so it follows the surrounding theme.
            val resolvedColor = if ((defaults and 4) != 0) {
                (composer.i(androidx.compose.material.f_2.a) as androidx.compose.material.e_2).b()
            } else {
                color
            }
            val resolvedTint = if ((defaults and 8) != 0) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.c else tint
            val resolvedAccent = if ((defaults and 0x10) != 0) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.b else accentColor
            // Bit 0x20 is not a default selector. The boolean passed on is true exactly when that
            // bit is set, so the caller turns this flag on through defaults alone.
            val flag = (defaults and 0x20) != 0
            // Passing 15 to J sets its bits 1, 2, 4 and 8, so the fallback button is built
            // entirely from J's defaults.
            val resolvedButton = if ((defaults and 0x40) != 0) J(null, 0L, 0L, composer, 15) else button!!
            // The CLOSE constant is always passed. The changed mask forwarded here keeps only the
            // bits under 0x70000 from the caller and adds the fixed bits 0xc00000.
            val result = androidx.appcompat.app.a_2.c(
                resolvedAlignment,
                resolvedPadding,
                resolvedColor,
                resolvedTint,
                resolvedAccent,
                flag,
                resolvedButton,
                `a$a$c$a`.CLOSE,
                null,
                composer,
                0xc00000 or (changed and 0x70000),
            )
            composer.p(false)
            return result
        }

        /**
         * Returns the modifier unchanged when function is null; otherwise it wraps the modifier
         * through c_2.f with function and mask 7.
         */
        @JvmStatic
        fun I(modifier: androidx.compose.ui.m_2, function: (() -> Unit)?): androidx.compose.ui.m_2 =
            if (function != null) androidx.compose.foundation.c_2.f(modifier, null, null, function, 7) else modifier

        /**
         * Composable that builds the close-button model with the label "Close". Bit 1 of defaults
         * loads the icon from a drawable resource, bit 2 uses the default tint and bit 8 the
         * default background. The size always comes from the shared constant, whatever bit 4
         * holds.
         */
        @JvmStatic
        fun J(
            painter: androidx.compose.ui.graphics.painter.c_2?,
            tint: Long,
            backgroundColor: Long,
            h_: androidx.compose.runtime.h_2,
            defaults: Int,
        ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2 {
            val composer = h_ as l_2
            composer.S(571957227)
            // A non-null painter is required whenever bit 1 is clear; otherwise the !! throws.
            val icon = if ((defaults and 1) != 0) androidx.compose.ui.res.painterResource(2131231331, composer) else painter!!
            val resolvedTint = if ((defaults and 2) != 0) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.c else tint
            val size = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.e
            val resolvedBackground = if ((defaults and 8) != 0) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.d else backgroundColor
            val button = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b_2(
                icon,
                "Close",
                resolvedTint,
                size,
                resolvedBackground,
            )
            composer.p(false)
            return button
        }

        /** Reads the events table in batches of 900 rows until a query returns none. */
        @JvmStatic
        suspend fun K(dao: com.moloco.sdk.acm.db.e_2): List<com.moloco.sdk.acm.db.a_2> {
            // Rows from every batch are gathered here, and the full list is returned once a query
            // finds no rows.
            val allEvents = ArrayList<com.moloco.sdk.acm.db.a_2>()
            // The loop stops only when a query returns no rows. Before the next query runs, each
            // non-empty batch's ids go to the d_2 step through androidx.room.b_2.b, so the next
            // query's result depends on that step.
            while (true) {
                // A new statement is acquired on every pass and released in the finally block, so
                // no statement outlives its batch.
                val query = androidx.room.r_2.a(0, "SELECT * FROM events LIMIT 900")
                val db = dao.a
                db.b()
                val cursor: Cursor = h5.b_2.P(db, query)
                // Column indexes are looked up by name once per batch, which keeps the reads
                // working if the column order of the table changes.
                val events = try {
                    val idIndex = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.I(cursor, "id")
                    val nameIndex = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.I(cursor, "name")
                    val timestampIndex = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.I(cursor, "timestamp")
                    val eventTypeIndex = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.I(cursor, "eventType")
                    val dataIndex = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.I(cursor, "data")
                    val tagsIndex = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.I(cursor, "tags")
                    val list = ArrayList<com.moloco.sdk.acm.db.a_2>(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idIndex)
                        val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                        val timestamp = cursor.getLong(timestampIndex)
                        val eventType = if (cursor.isNull(eventTypeIndex)) null else cursor.getString(eventTypeIndex)
                        // A null eventType fails at the !! with a NullPointerException, and a name
                        // that matches no enum constant makes valueOf throw
                        // IllegalArgumentException. Either failure aborts the whole drain, after
                        // the finally block has closed the cursor.
                        val type = com.moloco.sdk.acm.db.c_2.valueOf(eventType!!)
                        val data = if (cursor.isNull(dataIndex)) null else cursor.getLong(dataIndex)
                        val tagsString = if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)
                        // Tags are stored as one comma-joined string, so "a,b" becomes ["a", "b"]
                        // and an empty string becomes an empty list. A null tags column fails at
                        // the !!.
                        val tags: List<String> = if (tagsString!!.length == 0) emptyList() else tagsString.split(",")
                        list.add(com.moloco.sdk.acm.db.a_2(id, name, timestamp, type, data, tags))
                    }
                    list
                } finally {
                    // The cursor is closed and the query released even if mapping a row throws.
                    cursor.close()
                    query.release()
                }
                // Before the loop exits on an empty batch, the final o_2(dao, 3) action runs
                // through androidx.room.b_2.b.
                if (events.isEmpty()) {
                    androidx.room.b_2.b(db, o_2(dao, 3))
                    break
                }
                // Each event's a field is collected as its id and handed to the d_2 step together
                // with the dao.
                val ids = events.map { it.a }
                androidx.room.b_2.b(db, com.moloco.sdk.acm.db.d_2(dao, ids))
                allEvents.addAll(events)
            }
            return allEvents
        }

        /**
         * Builds a one-object JSON string with mediationName, mediationVersion and adapterVersion
         * keys. The string is built on the first call and cached in c_4, so later calls return the
         * stored string without using JSONStringer again.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun L(): String {
            if (c_4.length == 0) {
                val stringer = JSONStringer()
                val obj = stringer.`object`()
                obj.key("mediationName").value("cas")
                obj.key("mediationVersion").value("3.9.9")
                obj.key("adapterVersion").value("5.1.0.0")
                c_4 = stringer.endObject().toString()
            }
            return c_4
        }

        /**
         * Prepends a viewport meta tag that fixes the width to the device, sets initial scale 1
         * and blocks user zoom. It also adds a style rule that removes body margin and padding and
         * hides overflow, so content renders edge to edge without scrollbars.
         */
        @JvmStatic
        fun M(toHtml: String): String =
            "\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n    <style> body { margin:0; padding:0; overflow:hidden; } </style>\n" +
                toHtml

        /**
         * Loads the HTML with a fixed https base URL so relative references in the markup resolve
         * against that origin; the content is declared as text/html in utf-8 and no history URL is
         * given.
         */
        @JvmStatic
        fun N(view: WebView, data: String) {
            view.loadDataWithBaseURL(
                "https://appassets.androidplatform.net",
                data,
                "text/html",
                "utf-8",
                null,
            )
        }

        /**
         * Translates an AdError into one of the agent's onAdFailedToLoad overloads by its code.
         */
        @JvmStatic
        fun O(agent: com.velvovik.mediation.f_2, error: AdError) {
            when (error.code) {
                // Codes 1007, 1001 and 1002 share one mapping that keeps the original message and
                // passes 6.
                1007, 1001, 1002 -> agent.onAdFailedToLoad(error.message, 6)
                // Code 2000 drops the original message and sends the fixed text "Ad expired" with
                // 1001 and 0.
                2000 -> agent.onAdFailedToLoad("Ad expired", 1001, 0)
                1003 -> agent.onAdFailedToLoad(2)
                1004 -> agent.onAdFailedToLoad(3)
                else -> agent.onAdFailedToLoad(error.message, 0)
            }
        }

        /**
         * Composable that draws a progress bar of fixed height that only moves forward. It packs
         * one 3-bit slot per parameter into dirty: enabled 0xe, progress 0x70, modifier 0x380,
         * color 0x1c00. A set bit in defaults marks a slot as static and fills it with 6, 0x30,
         * 0x180 or 1024. Otherwise the slot gets the larger value when the composer's comparison
         * call returns true and the smaller one when it returns false.
         */
        @JvmStatic
        fun P(
            enabled: Boolean,
            progress: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2,
            modifier: androidx.compose.ui.m_2?,
            color: Long,
            h_: androidx.compose.runtime.h_2,
            changed: Int,
            defaults: Int,
        ) {
            var resolvedColor = color
            val composer = h_ as l_2
            composer.T(632891183)
            // When the caller already filled enabled's slot in changed, that value is kept and the
            // composer is not asked again.
            var dirty = if ((defaults and 1) != 0) {
                changed or 6
            } else if ((changed and 0xe) == 0) {
                (if (composer.f(enabled)) 4 else 2) or changed
            } else {
                changed
            }
            // Example: with defaults=0 and changed=0, where every comparison returns false, dirty
            // becomes 2|16|128|1024=1170.
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.e(progress)) 32 else 16)
            }
            val modifierDefault = defaults and 4
            var resolvedModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.e(modifier)) 256 else 128)
            }
            // When bit 8 of defaults is set, the color slot is filled with 1024 without calling
            // composer.d.
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if ((defaults and 8) == 0 && composer.d(resolvedColor)) 2048 else 1024)
            }
            // 0x16db masks the low two bits of each 3-bit slot, and 1170 equals 2+16+128+1024. The
            // body is skipped only when all four slots hold their "false" value and composer.w()
            // returns true; otherwise it draws.
            if ((dirty and 0x16db) == 1170 && composer.w()) {
                composer.M()
            } else {
                composer.O()
                // Defaults are resolved only when bit 1 of changed is clear or composer.v()
                // returns true; otherwise composer.M() runs and the arguments are used as given.
                if ((changed and 1) != 0 && !composer.v()) {
                    composer.M()
                } else {
                    if (modifierDefault != 0) {
                        resolvedModifier = k_2.b
                    }
                    if ((defaults and 8) != 0) {
                        resolvedColor = (composer.i(androidx.compose.material.f_2.a) as androidx.compose.material.e_2).b()
                    }
                }
                composer.q()
                val strokeWidth = 4f
                @Suppress("UNCHECKED_CAST")
                val maxProgressState = androidx.compose.runtime.saveable.c_2.a(arrayOf<Any>(), null, `m$e`.q, composer, 6) as P_2<Float>
                // Progress maps to a float: an l_2 instance gives 100f, an n_2 gives a/b, and the
                // m_2.a object gives 0f. For example, a=30 and b=120 give 0.25f, and b=0 gives 0f
                // instead of dividing by zero. Any other type throws NoWhenBranchMatchedException.
                val current = when {
                    progress is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.l_2 -> 100.0f
                    progress is n_2 -> if (progress.b != 0L) (progress.a.toDouble() / progress.b).toFloat() else 0.0f
                    progress == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2.a -> 0.0f
                    else -> throw NoWhenBranchMatchedException()
                }
                // Progress never moves backwards across recompositions.
                val targetProgress = Math.max(current, maxProgressState.value)
                // The animatable is created once from the first target, when the remembered slot
                // still holds the empty marker g_2.a; later recompositions reuse the stored
                // instance.
                composer.S(-492369756)
                var remembered = composer.y()
                if (remembered == androidx.compose.runtime.g_2.a) {
                    remembered = q_2.a(targetProgress)
                    composer.d0(remembered)
                }
                composer.p(false)
                val animatable = remembered as androidx.compose.animation.core.a_2<*, *>
                // The saved maximum is updated from the animatable's current value, so the next
                // composition compares the new progress against what is on screen.
                maxProgressState.value = (animatable.d() as Number).toFloat()
                // The m$b block is keyed on progress and enabled, so it runs again when either of
                // them changes and receives the animatable and the new target.
                s_2.f(progress, enabled, `m$b`(animatable, targetProgress, enabled, progress, null), composer)
                // The layout uses the resolved modifier at a height equal to the stroke width, and
                // the m$c block draws with the animatable, stroke width and color.
                androidx.compose.foundation.layout.k_2.a(
                    androidx.compose.ui.draw.f_2.c(resolvedModifier!!.height(strokeWidth), `m$c`(animatable, strokeWidth, resolvedColor)),
                    composer,
                    0,
                )
            }
            // When a scope is returned, m$d is stored in it with the original flags and the
            // resolved modifier and color.
            val scope = composer.r()
            if (scope != null) {
                scope.d = `m$d`(enabled, progress, resolvedModifier, resolvedColor, changed, defaults)
            }
        }

        /**
         * Reads a presence marker first: a zero int means null, and any other value means an
         * object follows and is built by creator. It pairs with a writer that writes 0 for null
         * and a non-zero int before the object.
         */
        @JvmStatic
        fun Q(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else {
                null
            }
        }

        /**
         * Builds a mutable list from the array's elements, lets function edit it, and returns a
         * new JSONArray from the result. For example, [1,2] with a function that adds 3 returns
         * [1,2,3], and this method never writes to the input array.
         */
        @JvmStatic
        fun R(array: JSONArray, function: (MutableList<Any>) -> Unit): JSONArray {
            val length = array.length()
            val list = ArrayList<Any>(length)
            for (i in 0 until length) {
                // JSONArray.get throws JSONException if the index holds no value, so a failure
                // here escapes before function runs.
                val value: Any? = array.get(i)
                if (value != null) {
                    list.add(value)
                }
            }
            // function receives a separate list from the one filled by the loop.
            val copy = list.toMutableList()
            function(copy)
            return JSONArray(copy)
        }

        /**
         * Decodes a serialized set of URI triggers. The stream is an int count followed, for each
         * entry, by a UTF string for the URI and a boolean for whether it applies to descendants.
         * The LinkedHashSet keeps entries in stream order.
         */
        @JvmStatic
        fun S(bytes: ByteArray): LinkedHashSet<androidx.work.c_2> {
            val uriSet = LinkedHashSet<androidx.work.c_2>()
            // Empty input returns an empty set without opening any stream.
            if (bytes.isEmpty()) {
                return uriSet
            }

            ByteArrayInputStream(bytes).use { byteArrayInputStream ->
                try {
                    ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                        val numberOfEntries = objectInputStream.readInt()

                        // The count from the stream drives the loop. A truncated stream throws
                        // IOException partway, and the entries read before the failure are still
                        // returned.
                        repeat(numberOfEntries) {
                            val uri = Uri.parse(objectInputStream.readUTF())
                            val isTriggeredForDescendants = objectInputStream.readBoolean()
                            uriSet.add(androidx.work.c_2(uri, isTriggeredForDescendants))
                        }
                    }
                } catch (e: IOException) {
                    // IO failures are printed and not rethrown, so a caller cannot tell a short
                    // set from a fully read one.
                    e.printStackTrace()
                }
            }
            return uriSet
        }

        /** Creates the error for a value whose dependency failed to be created. */
        @JvmStatic
        fun U(
            json: JSONObject,
            key: String,
            cause: ParsingException,
        ): ParsingException =
            ParsingException(
                ParsingExceptionReason.DEPENDENCY_FAILED,
                "Value for key '$key' is failed to create",
                cause,
                u3.a_2(json),
                p0_2.g(json),
            )

        /** Parses the `value` expression of the given json object. */
        @JvmStatic
        fun V(
            env: C3.c_2,
            json: JSONObject,
        ): com.yandex.div2.a_2 {
            // The value obtained from env and json is passed to the parser call below as its
            // logger.
            val logger = C0.k_2.d(env, "env", json, "json")
            val value =
                com.yandex.div.internal.parser.a_2.c(
                    json,
                    "value",
                    logger,
                    r3.g_2.g,
                )
            // The parsed expression is wrapped without validation beyond what the parser call
            // does.
            return com.yandex.div2.a_2(value)
        }

        /** Parses the `index` and `variable_name` expressions of the given json object. */
        @JvmStatic
        fun W(
            env: C3.c_2,
            json: JSONObject,
        ): D_2 {
            // Both fields are read with the same logger. index is converted by c_2.g and
            // variable_name by a_2.d.
            val logger = C0.k_2.d(env, "env", json, "json")
            return D_2(
                com.yandex.div.internal.parser.a_2.d(
                    json,
                    "index",
                    com.yandex.div.internal.parser.c_2.g,
                    com.yandex.div.internal.parser.a_2.a,
                    logger,
                    r3.g_2.b,
                ),
                com.yandex.div.internal.parser.a_2.d(
                    json,
                    "variable_name",
                    com.yandex.div.internal.parser.a_2.d,
                    com.yandex.div.internal.parser.a_2.a,
                    logger,
                    r3.g_2.c,
                ),
            )
        }

        /** Parses duration, interpolator and start delay, falling back to the defaults of [m0_2]. */
        @JvmStatic
        fun X(
            env: C3.c_2,
            json: JSONObject,
        ): m0_2 {
            // One resolver from env and json is shared by all three field reads.
            val expressionResolver = C0.k_2.d(env, "env", json, "json")

            // Each field reads an optional expression. When the key is absent, the parser is given
            // m0_2's default for that field, and the elvis supplies the same default if the parser
            // returns null.
            val duration =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "duration",
                    com.yandex.div.internal.parser.c_2.g,
                    m0_2.i,
                    expressionResolver,
                    m0_2.e,
                    r3.g_2.b,
                )
                    ?: m0_2.e

            val interpolator =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "interpolator",
                    DivAnimationInterpolator.b,
                    com.yandex.div.internal.parser.a_2.a,
                    expressionResolver,
                    m0_2.f,
                    m0_2.h,
                )
                    ?: m0_2.f

            val startDelay =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "start_delay",
                    com.yandex.div.internal.parser.c_2.g,
                    m0_2.j,
                    expressionResolver,
                    m0_2.g,
                    r3.g_2.b,
                )
                    ?: m0_2.g

            return m0_2(duration, interpolator, startDelay)
        }

        /**
         * Reads a single required value expression, converted by c_2.f, and wraps it.
         */
        @JvmStatic
        fun Y(
            env: C3.c_2,
            json: JSONObject,
        ): x2_2 {
            // Obtained the same way as in the other parsers and passed to the parser as its
            // logger.
            val expressionResolver = C0.k_2.d(env, "env", json, "json")
            return x2_2(
                com.yandex.div.internal.parser.a_2.d(
                    json,
                    "value",
                    com.yandex.div.internal.parser.c_2.f,
                    com.yandex.div.internal.parser.a_2.a,
                    expressionResolver,
                    r3.g_2.d,
                ),
            )
        }

        /** Parses a slide transition, falling back to the defaults of [i3_2] for missing values. */
        @JvmStatic
        fun Z(
            env: C3.c_2,
            json: JSONObject,
        ): i3_2 {
            // distance is parsed as an optional nested object and stays null when absent.
            // duration, edge, interpolator and start_delay each fall back to the matching i3_2
            // default.
            val logger = C0.k_2.d(env, "env", json, "json")
            val distance =
                com.yandex.div.internal.parser.a_2.h(
                    json,
                    "distance",
                    O0_2.f,
                    logger,
                    env,
                ) as O0_2?
            val duration =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "duration",
                    com.yandex.div.internal.parser.c_2.g,
                    i3_2.m,
                    logger,
                    i3_2.g,
                    r3.g_2.b,
                )
                    ?: i3_2.g
            val edge =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "edge",
                    Edge.b,
                    com.yandex.div.internal.parser.a_2.a,
                    logger,
                    i3_2.h,
                    i3_2.k,
                )
                    ?: i3_2.h
            val interpolator =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "interpolator",
                    DivAnimationInterpolator.b,
                    com.yandex.div.internal.parser.a_2.a,
                    logger,
                    i3_2.i,
                    i3_2.l,
                )
                    ?: i3_2.i
            val startDelay =
                com.yandex.div.internal.parser.a_2.m(
                    json,
                    "start_delay",
                    com.yandex.div.internal.parser.c_2.g,
                    i3_2.n,
                    logger,
                    i3_2.j,
                    r3.g_2.b,
                )
                    ?: i3_2.j

            // Arguments are passed in declaration order, with the nullable distance first.
            return i3_2(distance, duration, edge, interpolator, startDelay)
        }

        /**
         * Reads the `constrained` expression and the optional `max_size` and `min_size` objects.
         * @param env The environment for the parser.
         * @param json The json object containing the constrained and size values.
         */
        @JvmStatic
        fun a0(
            env: C3.c_2,
            json: JSONObject,
        ): t4_2 {
            // constrained is read through a_2.l with no default. max_size and min_size are
            // optional nested objects that stay null when absent.
            val expressionResolver = C0.k_2.d(env, "env", json, "json")

            return t4_2(
                com.yandex.div.internal.parser.a_2.l(
                    json,
                    "constrained",
                    com.yandex.div.internal.parser.c_2.e,
                    expressionResolver,
                    r3.g_2.a,
                ),
                com.yandex.div.internal.parser.a_2.h(
                    json,
                    "max_size",
                    s4_2.g,
                    expressionResolver,
                    env,
                ) as s4_2?,
                com.yandex.div.internal.parser.a_2.h(
                    json,
                    "min_size",
                    s4_2.g,
                    expressionResolver,
                    env,
                ) as s4_2?,
            )
        }

        /**
         * @param spec the Measure specification.
         * @param padding The start padding of the child. This is the sum of the padding and margin
         *            for the child along the target axis.
         * @param childDimension How much space the child view wants.
         * @param minSize The minimum size of the view.
         * @param maxSize The maximum size of the view.
         */
        @JvmStatic
        fun b0(
            spec: Int,
            padding: Int,
            childDimension: Int,
            minSize: Int,
            maxSize: Int,
        ): Int {
            // resultMode starts at 0, the value of MeasureSpec.UNSPECIFIED, so a branch that sets
            // only resultSize leaves the mode unspecified. An unknown spec mode or dimension
            // returns a spec of size 0 in that mode.
            var resultSize = 0
            var resultMode = 0
            val dimension = childDimension

            val mode = View.MeasureSpec.getMode(spec)
            // The space left after padding is clamped at zero. For example, a parent size of 50
            // with padding 80 gives 0, not -30.
            val size = max(0, View.MeasureSpec.getSize(spec) - padding)

            // Example for an EXACTLY 500 spec with padding 20, giving size 480: MATCH_PARENT
            // yields EXACTLY 480; WRAP_CONTENT yields 480 unspecified when maxSize is
            // Int.MAX_VALUE, or AT_MOST 300 when maxSize is 300; a fixed 120 yields EXACTLY 120.
            when (mode) {
                View.MeasureSpec.EXACTLY -> when {
                    dimension >= 0 -> {
                        resultSize = dimension
                        resultMode = View.MeasureSpec.EXACTLY
                    }

                    dimension == ViewGroup.LayoutParams.MATCH_PARENT -> {
                        resultSize = size
                        resultMode = View.MeasureSpec.EXACTLY
                    }

                    dimension == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                        // Without a maximum the child stays unspecified.
                        if (maxSize == Int.MAX_VALUE) {
                            resultSize = size
                        } else {
                            resultSize = maxSize
                            resultMode = View.MeasureSpec.AT_MOST
                        }
                    }

                    // The special value -3 clamps the available size between minSize and maxSize.
                    // With size 480, min 100 and max 300 this gives AT_MOST 300; with size 50, min
                    // 100 and max Int.MAX_VALUE it gives AT_MOST 100, which is larger than the
                    // available space.
                    dimension == -3 -> {
                        resultSize = min(max(size, minSize), maxSize)
                        resultMode = View.MeasureSpec.AT_MOST
                    }
                }
                View.MeasureSpec.AT_MOST -> when {
                    dimension >= 0 -> {
                        resultSize = dimension
                        resultMode = View.MeasureSpec.EXACTLY
                    }

                    // Under an AT_MOST parent, MATCH_PARENT keeps the remaining size as an upper
                    // bound instead of an exact size.
                    dimension == ViewGroup.LayoutParams.MATCH_PARENT -> {
                        resultSize = size
                        resultMode = View.MeasureSpec.AT_MOST
                    }

                    // minSize is ignored for WRAP_CONTENT: only a finite maxSize turns the result
                    // into AT_MOST maxSize.
                    dimension == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                        if (maxSize == Int.MAX_VALUE) {
                            resultSize = size
                        } else {
                            resultSize = maxSize
                            resultMode = View.MeasureSpec.AT_MOST
                        }
                    }

                    dimension == -3 -> {
                        resultSize = min(max(size, minSize), maxSize)
                        resultMode = View.MeasureSpec.AT_MOST
                    }
                }
                // Under an UNSPECIFIED parent only a fixed dimension, or a finite maxSize,
                // produces a constrained mode. MATCH_PARENT reports the remaining size but leaves
                // the mode unspecified.
                View.MeasureSpec.UNSPECIFIED -> when {
                    dimension >= 0 -> {
                        resultSize = dimension
                        resultMode = View.MeasureSpec.EXACTLY
                    }

                    dimension == ViewGroup.LayoutParams.MATCH_PARENT -> {
                        resultSize = size
                    }

                    // Here -3 does not clamp to minSize and behaves the same as WRAP_CONTENT.
                    dimension == ViewGroup.LayoutParams.WRAP_CONTENT || dimension == -3 -> {
                        if (maxSize == Int.MAX_VALUE) {
                            resultSize = size
                        } else {
                            resultSize = maxSize
                            resultMode = View.MeasureSpec.AT_MOST
                        }
                    }
                }
            }
            // Packs the chosen size and mode with the platform helper.
            return View.MeasureSpec.makeMeasureSpec(resultSize, resultMode)
        }

        /**
         * Returns the [q3.b_2] attached to the given [View].
         * If the view is already a [q3.b_2], it is returned directly.
         * Otherwise it is looked up in the holder stored as a view tag, and a new one
         * is created and stored there when none exists yet.
         */
        @JvmStatic
        fun c0(view: View): q3.b_2 {

            // A view of the target type is its own result and needs no tag.
            if (view is q3.b_2) return view

            // If the tag under this key holds anything other than the holder type, the safe cast
            // fails and a new holder replaces it.
            val oldTag = view.getTag(2131362130)

            @Suppress("UNCHECKED_CAST")
            val holder =
                (oldTag as? r.l_2<Any?>) ?: r.l_2<Any?>().also { holder ->
                    view.setTag(2131362130, holder)
                }

            // The value is read from slot 0. If that slot is empty or holds another type, a new
            // Y2.g_2 instance is stored in slot 0, so later calls for the same view return that
            // instance.
            return holder.b(0, null) as? q3.b_2 ?: Y2.g_2().also { holder.c(0, it) }
        }

        /**
         * Converts a stored int back to BackoffPolicy; 0 and 1 are the only accepted values, and
         * any other int throws.
         */
        @JvmStatic
        fun d0(value: Int): BackoffPolicy = when (value) {
            0 -> BackoffPolicy.EXPONENTIAL
            1 -> BackoffPolicy.LINEAR
            else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
        }

        /**
         * Converts a stored int to NetworkType using fixed codes 0 to 4, plus 5 for
         * TEMPORARILY_UNMETERED.
         */
        @JvmStatic
        fun e0(value: Int): NetworkType = when (value) {
            0 -> NetworkType.NOT_REQUIRED
            1 -> NetworkType.CONNECTED
            2 -> NetworkType.UNMETERED
            3 -> NetworkType.NOT_ROAMING
            4 -> NetworkType.METERED
            else -> {
                // Code 5 is accepted only on API 30 or later. Below that, or for any other unknown
                // code, the method throws.
                if (Build.VERSION.SDK_INT < 30 || value != 5) {
                    throw IllegalArgumentException("Could not convert $value to NetworkType")
                }
                NetworkType.TEMPORARILY_UNMETERED
            }
        }

        /**
         * Converts a stored int to OutOfQuotaPolicy; values other than 0 and 1 throw.
         */
        @JvmStatic
        fun f0(value: Int): OutOfQuotaPolicy = when (value) {
            0 -> OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
            1 -> OutOfQuotaPolicy.DROP_WORK_REQUEST
            else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
        }

        /**
         * Inverse of p0: for each of the six states, g0(p0(s)) returns s, and codes outside 0 to 5
         * throw.
         */
        @JvmStatic
        fun g0(value: Int): State = when (value) {
            0 -> State.ENQUEUED
            1 -> State.RUNNING
            2 -> State.SUCCEEDED
            3 -> State.FAILED
            4 -> State.BLOCKED
            5 -> State.CANCELLED
            else -> throw IllegalArgumentException("Could not convert $value to State")
        }

        /**
         * Builds an INVALID_VALUE error that names the path. The value is shortened by v0 and the
         * exception carries no cause or JSON context.
         */
        @JvmStatic
        fun h0(value: Any?, path: String): ParsingException =
            ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${v0(value)}' at path '$path' is not valid",
            )

        /**
         * Error for an invalid array element. The message gives the element's position and the
         * array key, and the array is attached through u3.a_2.
         */
        @JvmStatic
        fun i0(json: JSONArray, key: String, index: Int, value: Any?, cause: Exception): ParsingException =
            ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${v0(value)}' at $index position of '$key' is not valid",
                cause,
                u3.a_2(json),
            )

        /**
         * Unlike k0, this attaches no cause but adds the p0_2.g(json) context alongside
         * u3.a_2(json).
         */
        @JvmStatic
        fun j0(json: JSONObject, key: String, value: Any?): ParsingException =
            ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${v0(value)}' for key '$key' is not valid",
                null,
                u3.a_2(json),
                p0_2.g(json),
            )

        /**
         * Keeps the cause but omits the p0_2.g(json) context that j0 adds.
         */
        @JvmStatic
        fun k0(json: JSONObject, key: String, value: Any?, cause: Exception): ParsingException =
            ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${v0(value)}' for key '$key' is not valid",
                cause,
                u3.a_2(json),
            )

        /**
         * Reports whether tracing is enabled. It tries the direct Trace.isEnabled call first and
         * uses reflection only when that call is missing.
         */
        @JvmStatic
        fun l0(): Boolean {
            // When the direct call exists and b is null, the method returns here and the
            // reflection cache is never filled.
            try {
                if (b == null) {
                    return Trace.isEnabled()
                }
            } catch (e: NoSuchMethodError) {
                // Trace.isEnabled is missing on this platform; fall back to reflection.
            } catch (e: NoClassDefFoundError) {
                // Trace is missing on the classpath; fall back to reflection.
            }
            // The field and method are looked up once and cached in a_5 and b. Because b is then
            // non-null, later calls skip the direct attempt.
            return try {
                if (b == null) {
                    a_5 = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    b = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                }
                // The static method is invoked with a null receiver and the cached tag.
                b!!.invoke(null, a_5) as Boolean
            } catch (e: Exception) {
                // Errors thrown inside isTagEnabled are unwrapped. A RuntimeException cause is
                // rethrown as is, and any other cause is wrapped in a new RuntimeException.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                // Lookup or access failures are logged at verbose level, and the method reports
                // tracing as disabled.
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                false
            }
        }

        /**
         * Error for a missing key, carrying the u3.a_2(json) and p0_2.g(json) context.
         */
        @JvmStatic
        fun m0(key: String, json: JSONObject): ParsingException =
            ParsingException(
                ParsingExceptionReason.MISSING_VALUE,
                "Value for key '$key' is missing",
                null,
                u3.a_2(json),
                p0_2.g(json),
            )

        /**
         * Error for an expression value that could not be resolved. It keeps the cause but
         * attaches no JSON context.
         */
        @JvmStatic
        fun n0(key: String, value: Any?, cause: Throwable?): ParsingException =
            ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${v0(value)}' for key '$key' could not be resolved",
                cause,
            )

        /**
         * Stores the surrounding text and selection bounds in the editor info extras under the
         * EditorInfoCompat keys.
         */
        @JvmStatic
        fun o0(info: EditorInfo, text: CharSequence?, selectionHead: Int, selectionEnd: Int) {
            // The Bundle is created only if absent, so extras already set by other code are kept.
            if (info.extras == null) {
                info.extras = Bundle()
            }
            // The text is copied into a SpannableStringBuilder, so later edits to the caller's
            // text do not change the stored value. A null text stores null under the key.
            val builder = if (text != null) SpannableStringBuilder(text) else null
            info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
        }

        /**
         * Inverse of g0; the when covers all six states, so it needs no else branch.
         */
        @JvmStatic
        fun p0(state: State): Int = when (state) {
            State.ENQUEUED -> 0
            State.RUNNING -> 1
            State.SUCCEEDED -> 2
            State.FAILED -> 3
            State.BLOCKED -> 4
            State.CANCELLED -> 5
        }

        /** Applies weight and style synthesis to [typeface] when the font cannot provide them. */
        @JvmStatic
        fun q0(
            synthesis: Int,
            typeface: Any,
            font: androidx.compose.ui.text.font.h_2,
            requestedWeight: androidx.compose.ui.text.font.FontWeight,
            requestedStyle: Int,
        ): Any {
            // Values that are not platform Typefaces pass through unchanged.
            if (typeface !is Typeface) {
                return typeface
            }
            // The weight check runs only when synthesis equals 1 or 2, and font must then be an
            // x_2, or the cast throws. Example: a request for Bold on a Normal-weight font passes,
            // because Bold is at least SemiBold and Normal is below it.
            val synthesizeWeight =
                if (androidx.compose.ui.text.font.q_2.a(synthesis, 1) || androidx.compose.ui.text.font.q_2.a(synthesis, 2)) {
                    val resourceFont = font as x_2
                    // Weight is synthesized only when the requested weight differs from the
                    // font's, is at least SemiBold, and the font's own weight is below SemiBold.
                    resourceFont.b != requestedWeight &&
                        requestedWeight.a(androidx.compose.ui.text.font.FontWeight.SemiBold) >= 0 &&
                        resourceFont.b.a(androidx.compose.ui.text.font.FontWeight.SemiBold) < 0
                } else {
                    false
                }
            // Style is synthesized when synthesis equals 1 or 3 and the requested style differs
            // from the font's own style.
            val synthesizeStyle =
                (androidx.compose.ui.text.font.q_2.a(synthesis, 1) || androidx.compose.ui.text.font.q_2.a(synthesis, 3)) &&
                    !p_2.a(requestedStyle, (font as x_2).c)
            // When neither check passes, the original typeface is returned without a new instance.
            if (!synthesizeStyle && !synthesizeWeight) {
                return typeface
            }
            // Each attribute that is not synthesized keeps the font's own value, so only the
            // synthesized one changes.
            val finalFontWeight = if (synthesizeWeight) requestedWeight.b else (font as x_2).b.b
            val finalFontStyle = if (synthesizeStyle) p_2.a(requestedStyle, 1) else p_2.a((font as x_2).c, 1)
            // Derives the adjusted typeface from the original with the chosen weight and style.
            return androidx.compose.ui.text.font.A_2.a.a(typeface, finalFontWeight, finalFontStyle)
        }

        /**
         * Looks up attr in the platform Animation_Activity style and returns its resource id, or
         * -1 when the style does not define it. The id is read before recycle, as a TypedArray
         * cannot be used after it is recycled.
         */
        @JvmStatic
        fun r0(context: Context, attr: Int): Int {
            val array: TypedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = array.getResourceId(0, -1)
            array.recycle()
            return resourceId
        }

        /**
         * Copies the four inset values into w_2 in the order a, b, c, d.
         */
        @JvmStatic
        fun s0(insets: V.c_2): w_2 = w_2(insets.a, insets.b, insets.c, insets.d)

        /**
         * Delegates to DivFontWeight.a to get the string form of the weight.
         */
        @JvmStatic
        fun t0(obj: DivFontWeight): String = DivFontWeight.a(obj)

        /**
         * Delegates to DivLineStyle.a to get the string form of the line style.
         */
        @JvmStatic
        fun u0(obj: DivLineStyle): String = DivLineStyle.a(obj)

        /** Shortens long values to 97 characters plus an ellipsis. */
        @JvmStatic
        fun v0(value: Any?): String {
            // A null value becomes the text "null" through Kotlin's nullable toString.
            val text = value.toString()
            // Example: a 150-character text becomes its first 97 characters plus "...", 100 in
            // total. A text of exactly 100 characters is returned unchanged.
            return if (text.length > 100) text.take(97) + "..." else text
        }

        /**
         * Error for an array element of the wrong type. The message names the element's runtime
         * class, and the detail comes from t2_2.b(json, 1).
         */
        @JvmStatic
        fun w0(value: Any, key: String, json: JSONArray, index: Int): ParsingException =
            ParsingException(
                ParsingExceptionReason.TYPE_MISMATCH,
                "Value at $index position of '$key' has wrong type ${value.javaClass.name}",
                null,
                u3.a_2(json),
                t2_2.b(json, 1).toString(),
            )

        /**
         * Error for an expression result of the wrong type. The message includes the expression
         * key, its raw text and the value, and the value is not shortened by v0.
         */
        @JvmStatic
        fun x0(expressionKey: String, rawExpression: String, value: Any?, cause: Throwable?): ParsingException =
            ParsingException(
                ParsingExceptionReason.TYPE_MISMATCH,
                "Expression '$expressionKey': '$rawExpression' received value of wrong type: '$value'",
                cause,
            )

        /**
         * Error for an object field of the wrong type. The message names the value's runtime class
         * and carries the u3.a_2 and p0_2.g context.
         */
        @JvmStatic
        fun y0(json: JSONObject, key: String, value: Any): ParsingException =
            ParsingException(
                ParsingExceptionReason.TYPE_MISMATCH,
                "Value for key '$key' has wrong type ${value.javaClass.name}",
                null,
                u3.a_2(json),
                p0_2.g(json),
            )

        /**
         * Reads a system property through reflection on the hidden SystemProperties class. Any
         * Throwable, including a missing class or method, makes the method return null.
         */
        @JvmStatic
        fun z0(key: String?): String? = try {
            Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java)
                .invoke(null, key) as String
        } catch (throwable: Throwable) {
            null
        }
    }

    // T() always throws, so the statements after it are never reached.
    override fun A(): Boolean {
        T()
        throw NullPointerException()
    }

    /**
     * Ignores the descriptor and index and reads a plain boolean through A, which throws unless a
     * subclass overrides it.
     */
    override fun B(descriptor: SerialDescriptor, index: Int): Boolean = A()

    /**
     * Returning true means j always tries to decode a value rather than returning null, unless a
     * subclass overrides this method.
     */
    override fun C(): Boolean = true

    /**
     * Element doubles go through l, which throws unless overridden.
     */
    override fun D(descriptor: SerialDescriptor, index: Int): Double = l()

    abstract override fun E(): Byte

    /**
     * Every reader that is not overridden ends here, so a subclass sees a SerializationException
     * that names its runtime class. The NullPointerException lines after the calls to T() are
     * never reached, because T() throws first.
     */
    open fun T() {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    /**
     * Nested structures are decoded by the same instance, so the reader keeps its position across
     * structure boundaries.
     */
    override fun b(descriptor: SerialDescriptor): S4.a_2 = this

    /**
     * Ending a structure needs no bookkeeping here because b opened no separate decoder.
     */
    override fun c(descriptor: SerialDescriptor) {
    }

    override fun e(descriptor: b0_2, index: Int): Char = m()

    override fun f(descriptor: SerialDescriptor, index: Int): Long = h()

    override fun g(descriptor: SerialDescriptor, index: Int): Int = u()

    abstract override fun h(): Long

    override fun i(descriptor: SerialDescriptor, index: Int): String = p()

    override fun <T : Any> j(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: kotlinx.serialization.b_2<T?>,
        previousValue: T?,
    ): T? {
        // Returns null only when the deserializer's descriptor reports false from b() and C() is
        // false; with C() true, the value is always decoded through n.
        return if (!deserializer.descriptor.b() && !C()) {
            null
        } else {
            n(deserializer)
        }
    }

    abstract override fun k(): Short

    /**
     * Like the other untyped readers, this calls T() and throws unless a subclass overrides it.
     */
    override fun l(): Double {
        T()
        throw NullPointerException()
    }

    override fun m(): Char {
        T()
        throw NullPointerException()
    }

    /**
     * Hands this decoder to the deserializer, which calls back into the single-value readers.
     */
    override fun <T> n(deserializer: kotlinx.serialization.b_2<T>): T = deserializer.deserialize(this)

    /**
     * previousValue is ignored: each element is decoded from scratch.
     */
    override fun <T> o(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: kotlinx.serialization.b_2<T>,
        previousValue: T?,
    ): T = n(deserializer)

    override fun p(): String {
        T()
        throw NullPointerException()
    }

    /**
     * Inline elements are decoded by this same instance, because w returns this.
     */
    override fun q(descriptor: b0_2, index: Int): Decoder = w(descriptor.d(index))

    override fun r(enumDescriptor: SerialDescriptor): Int {
        T()
        throw NullPointerException()
    }

    override fun s(descriptor: b0_2, index: Int): Byte = E()

    abstract override fun u(): Int

    /**
     * Returns this, so nested and inline decoding share this instance.
     */
    override fun w(descriptor: SerialDescriptor): Decoder = this

    override fun x(): Float {
        T()
        throw NullPointerException()
    }

    override fun y(descriptor: SerialDescriptor, index: Int): Float = x()

    override fun z(descriptor: b0_2, index: Int): Short = k()
}
