/*
 * Bundles several unrelated jobs into one class that stores two untyped slots, first and second.
 * Each constructor decides what those slots hold, and each method casts them back to the type it
 * expects. A method called on an instance built by a different constructor therefore fails its
 * cast, usually with ClassCastException, unless that cast is to a nullable type and the slot is
 * null. The jobs include a per-network adapter cache that creates adapters by reflection, a
 * serializer cache, Room preference reads and writes, choosing an image loader by URL, forwarding
 * listener callbacks, and notifying observers when a data tag changes.
 */
package ads.mediation.bridge

import android.database.Cursor
import android.util.Log
import android.view.View
import androidx.work.impl.WorkDatabase_Impl
import com.velvovik.mediation.MediationAdapter
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.AdShowListenerWrapper
import com.moloco.sdk.internal.publisher.InternalAdShowListener
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.yandex.div.core.view2.backbutton.BackHandlingRecyclerView
import com.yandex.div2.L0_2
import com.yandex.mobile.ads.common.BidderTokenLoadListener
import com.yandex.mobile.ads.impl.uz
import handlers.TaggedIdHandler
import images.ImageDownloadCallback
import images.ImageLoader
import images.LoadReference
import logging.AdLog
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import androidx.room.EntityInsertionAdapter
import androidx.work.impl.model.Preference
import navigation.BackClickListener
import references.ReferenceBuffer
import tags.DataTag
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.i0_2
import kotlinx.serialization.internal.j_2
import org.json.JSONException

class AdapterRegistry : BidderTokenLoadListener, InternalAdShowListener, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener,
    ImageLoader, i0_2<Any?> {

    /**
     * Untyped slot whose meaning depends on the constructor used; every method casts it to the
     * type it needs.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /**
     * Leaves both slots null, so onLoad, onLoadError and requestFocusIfNeeded do nothing, while
     * members that cast a slot to a non-null type throw.
     */
    constructor()

    /**
     * General pairing used by the database, image-loader, bidder-token, focus, timeout and
     * tag-handler methods, each expecting its own types in the two slots.
     */
    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Only the listener is kept, in first; second holds the wrapper that the show callbacks
     * forward to.
     */
    constructor(
        listener: BannerAdShowListener?,
        appLifecycleTrackerService: com.moloco.sdk.internal.services.AppLifecycleTrackerService,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.CustomUserEventBuilderService,
        provideSdkEvents: () -> Any?,
        provideBUrlData: () -> Any?,
        adType: AdFormatType
    ) {
        first = listener
        second = AdShowListenerWrapper(listener)
    }

    /**
     * Variant 8 makes the adapter map used by getCachedAdapter, loadAdapter and hasAdapter.
     * Variant 12 makes an initial state with the INVALID tag and null data, plus an empty observer
     * list for updateData. Any other value makes a 16-slot reference buffer with a ReferenceQueue.
     */
    constructor(variant: Int) {
        when (variant) {
            8 -> first = HashMap<String, MediationAdapter?>()
            12 -> {
                val invalidTag = DataTag.INVALID
                first = com.yandex.div.core.view2.f_2(invalidTag, null)
                second = ArrayList<(com.yandex.div.core.view2.f_2) -> Unit>()
            }
            else -> {
                val references = arrayOfNulls<Reference<*>>(16)
                first = ReferenceBuffer(references)
                second = ReferenceQueue<Any>()
            }
        }
    }

    /**
     * Stores the compute function and an empty concurrent cache keyed by Java class, for use by b.
     */
    constructor(compute: (KClass<*>) -> KSerializer<Any?>?) {
        first = compute
        second = ConcurrentHashMap<Class<*>, j_2<Any?>>()
    }

    /**
     * Forwards to the listener in first, or does nothing when first is null.
     */
    override fun onLoad() {
        val listener = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener?
        listener?.onLoad()
    }

    override fun onLoadError(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalLoadError) {
        val listener = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener?
        listener?.onLoadError(internalError)
    }

    /**
     * Looks up the cache by the key's Java class. On a miss it wraps the compute result and stores
     * the wrapper even when that result is null, so a class is computed again only when threads
     * race.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(key: KClass<Any>): KSerializer<Any?>? {
        val cache = second as ConcurrentHashMap<Class<*>, j_2<Any?>>
        val javaClass = key.java
        var entry: j_2<Any?>? = cache[javaClass]
        if (entry == null) {
            // Compute runs outside any lock, so two threads can both compute. putIfAbsent keeps
            // the first stored entry, and the losing thread adopts it, so all callers share one
            // entry.
            entry = j_2((first as (KClass<*>) -> KSerializer<Any?>?).invoke(key))
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return entry.a
    }

    /**
     * Passes the data tag reached through the context, together with id, to the handler held in
     * first.
     */
    fun handleId(context: com.yandex.div.core.view2.g_2, id: String) {
        val dataTag = context.a.dataTag
        (first as TaggedIdHandler).handle(dataTag, id)
    }

    /**
     * Key must be non-null, because the !! throws. The call must also be off the main thread, or
     * assertNotMainThread throws. The finally block closes the cursor and releases the statement
     * on every path.
     */
    fun getLongValue(key: String?): Long? {
        val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        statement.bindString(1, key!!)
        val database = first as WorkDatabase_Impl
        database.assertNotMainThread()
        val cursor: Cursor = androidx.room.util.query(database, statement, false, null)
        try {
            // Returns null both when no row matches and when the stored long_value is SQL NULL.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    // The SVG loader is used when the URL path (without query) ends with ".svg".
    fun getProperLoader(imageUrl: String): ImageLoader {
        // With no SVG loader present, every URL goes to the default loader in first. The match is
        // case-sensitive, and only the query is stripped. For example, "img/a.svg?v=2" goes to the
        // SVG loader, while "img/a.SVG" goes to the default loader.
        val svgLoader: ImageLoader? = second as com.yandex.div.svg.d_2?
        if (svgLoader != null) {
            val queryIndex = imageUrl.indexOf('?')
            val path = imageUrl.substring(0, if (queryIndex == -1) imageUrl.length else queryIndex)
            if (path.endsWith(".svg", false)) {
                return svgLoader
            }
        }
        return first as uz
    }

    /**
     * Show callbacks all forward to the wrapper stored in second.
     */
    override fun onAdShowFailed(internalError: com.moloco.sdk.internal.MolocoInternalAdError) {
        (second as AdShowListenerWrapper).onAdShowFailed(internalError)
    }

    /**
     * Ignores the incoming error and reports a timeout chosen from the aggregated ad's
     * creativeType instead. A null type maps to -1 and is only logged, and mapped values other
     * than 1, 2 and 3 report nothing.
     */
    override fun onLoadTimeout(timeoutError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdLoadTimeoutError) {
        val creativeType = (second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AggregatedFullscreenAd).creativeType
        val mapping = if (creativeType == null) {
            -1
        } else {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.CreativeTypeSwitchMap
                .`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$CreativeType`[creativeType.ordinal]
        }
        if (mapping != -1) {
            val listener = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener?
            when (mapping) {
                1 -> listener?.onLoadTimeout(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdLoadTimeoutError.VAST_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                )
                2 -> listener?.onLoadTimeout(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdLoadTimeoutError.MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                )
                3 -> listener?.onLoadTimeout(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdLoadTimeoutError.STATIC_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                )
            }
        } else {
            MolocoLogger.error("AggregatedFullscreenAd", "creativeType is null")
        }
    }

    /**
     * Runs on a background thread inside a transaction. If insert throws, setTransactionSuccessful
     * is skipped and endTransaction rolls the insert back.
     */
    fun insertPreference(record: Preference) {
        val database = first as WorkDatabase_Impl
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            @Suppress("UNCHECKED_CAST")
            (second as EntityInsertionAdapter<Preference>).insert(record)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Acts only when a back listener is set and the view's window has focus. A shown view takes
     * focus itself. A hidden view that still holds focus asks its root view to take it in a given
     * direction.
     */
    fun requestFocusIfNeeded() {
        if ((second as BackClickListener?) != null) {
            val view: View = first as BackHandlingRecyclerView
            if (view.hasWindowFocus()) {
                view.setFocusable(true)
                view.setFocusableInTouchMode(true)
                if (view.isShown) {
                    view.requestFocus()
                } else if (view.hasFocus()) {
                    val rootView: View? = view.rootView
                    rootView?.requestFocus(33)
                }
            }
        }
    }

    /**
     * Data is compared by reference, not by equals. An equal but new data object therefore still
     * replaces the state and notifies observers.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateData(tag: DataTag, data: L0_2?) {
        val current = first as com.yandex.div.core.view2.f_2
        if (tag == current.a && current.b === data) {
            return
        }
        first = com.yandex.div.core.view2.f_2(tag, data)
        // Observers run in list order with the new state. None may add to or remove from the list
        // during this loop, or the ArrayList iterator throws.
        for (observer in second as ArrayList<(com.yandex.div.core.view2.f_2) -> Unit>) {
            observer(first as com.yandex.div.core.view2.f_2)
        }
    }

    /**
     * Chooses the loader per URL, as described in getProperLoader.
     */
    override fun loadImage(imageUrl: String, callback: ImageDownloadCallback): LoadReference {
        return getProperLoader(imageUrl).loadImage(imageUrl, callback)
    }

    override fun loadImageBytes(imageUrl: String, callback: ImageDownloadCallback): LoadReference {
        return getProperLoader(imageUrl).loadImageBytes(imageUrl, callback)
    }

    /**
     * Looks up the map only and never creates an adapter. Null means either never loaded or failed
     * to create.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCachedAdapter(net: String): MediationAdapter? {
        return (first as HashMap<String, MediationAdapter?>)[net]
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (second as AdShowListenerWrapper).onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (second as AdShowListenerWrapper).onAdHidden(molocoAd)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (second as AdShowListenerWrapper).onAdShowSuccess(molocoAd)
    }

    /**
     * Queues the same background task as on success, but passes an empty token in place of a real
     * one.
     */
    override fun onBidderTokenFailedToLoad(failureReason: String) {
        val bidder = first as BidUnit
        ThreadUtils.runOnBackground(
            androidx.emoji2.text.i_2(bidder, 10, second as BidRequestBuilder, "")
        )
    }

    override fun onBidderTokenLoaded(bidderToken: String) {
        val bidder = first as BidUnit
        ThreadUtils.runOnBackground(
            androidx.emoji2.text.i_2(bidder, 10, second as BidRequestBuilder, bidderToken)
        )
    }

    // A null entry in the map marks a network whose adapter could not be created.
    @Suppress("UNCHECKED_CAST")
    fun loadAdapter(net: String): MediationAdapter? {
        // A cached adapter returns immediately, and a cached null returns null without a second
        // attempt.
        val adapters = first as HashMap<String, MediationAdapter?>
        adapters[net]?.let { adapter ->
            return adapter
        }
        if (net in adapters) return null

        var adapter: MediationAdapter? = null
        try {
            adapter = createAdapter(net)
        } catch (e: NoClassDefFoundError) {
            Log.println(Log.WARN, "CAS.AI", "Create [$net] SDK not found: ${e.localizedMessage}")
        } catch (e: ClassNotFoundException) {
            Log.println(Log.WARN, "CAS.AI", "Create [$net] adapter not found: ${e.localizedMessage}")
        } catch (e: Throwable) {
            Log.println(Log.WARN, "CAS.AI", "Create [$net] failed: $e")
        }

        // Stores the result even when it is null, so a failed network is not retried.
        adapters[net] = adapter
        return adapter
    }

    @Suppress("UNCHECKED_CAST")
    fun hasAdapter(net: String): Boolean {
        if (net.isEmpty()) return false
        if (net == "DSPExchange") return true
        val adapters = first as HashMap<String, MediationAdapter?>
        if (adapters[net] != null) return true
        if (net in adapters) return false

        return org.slf4j.helpers.c_2.findClass("com.velvovik${net.getAdapterClassName()}") != null
    }

    companion object {

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * The adapter class needs a declared no-arg constructor. A class that does not implement
         * MediationAdapter fails the final cast with ClassCastException, which is not among the
         * declared exceptions.
         */
        fun createAdapter(net: String): MediationAdapter {
            val targetClass = Class.forName("com.velvovik${net.getAdapterClassName()}")
            val targetConstructor = targetClass.getDeclaredConstructor()
            return targetConstructor.newInstance() as MediationAdapter
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun applyDefaultIds(data: NetworkInfo2) {
            when (data.network) {
                "Vungle" -> {
                    val ext = data.getSettings()
                    if (!ext.has("EndPointID")) {
                        ext.put("EndPointID", "VUNGLE_ENDPOINT_ID")
                    }
                }
                "Yandex" -> {
                    val ext = data.getSettings()
                    if (!ext.has("sspId")) {
                        ext.put("sspId", "YANDEX_SSP_ID")
                    }
                }
            }
        }

        @JvmStatic
        fun configureAdapter(
            info: NetworkInfo2,
            adsData: RemoteConfig,
            adapter: MediationAdapter
        ) {
            // Fills the app ID only when it is empty. Which remote value is used depends on the
            // network, and a null remote value leaves the ID empty.
            if (adapter.appID.isEmpty()) {
                when (info.network) {
                    "AdMob" -> adsData.appId?.let { appID ->
                        adapter.appID = appID
                    }
                    "AppLovin" -> adsData.sdkKey?.let { sdk_key ->
                        adapter.appID = sdk_key
                    }
                }
            }

            // Failures in prepareSettings are swallowed and logged only in debug mode, so
            // configuration continues.
            try {
                adapter.prepareSettings(info)
            } catch (e: Throwable) {
                val tag = info.a()
                if (Services.debugMode) {
                    AdLog.log(3, tag, "Apply settings failed: $e")
                }
            }
        }

        @JvmStatic
        fun String.getAdapterClassName(): String {
            val className = if (this.first().isLowerCase()) {
                replaceFirstChar { it.titlecase(Locale.ENGLISH) }
            } else this
            return ".adapters.${className}Adapter"
        }
    }
}
