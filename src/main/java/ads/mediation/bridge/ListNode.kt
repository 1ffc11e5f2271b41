/*
 * Bundles many unrelated roles into one class, selected by kind: a thread-keyed value store, a
 * layered variable provider, an image loader that rewrites asset URLs, a two-tier bitmap cache, an
 * action-mode callback wrapper, a serializer cache, a forwarding ad-show listener, a work-tag
 * query and a reflective analytics logger. Each constructor fixes kind and puts that role's state
 * into primary and secondary. Every method casts those two fields to the types its own role
 * expects. Calling a method from a role other than the one the instance was built for makes those
 * casts fail.
 */
package ads.mediation.bridge

import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.ActionMode.Callback as ActionModeCallback
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.webkit.WebMessagePort

import androidx.appcompat.app.F_2
import androidx.appcompat.app.v_2
import androidx.core.view.N_2
import androidx.core.view.b0_2
import androidx.core.view.k0_2
import androidx.work.impl.WorkDatabase_Impl

import assets.AssetUrlRewriter

import coil.memory.MemoryCache.Key

import com.google.firebase.analytics.FirebaseAnalytics
import com.moloco.sdk.internal.publisher.AdShowListenerWrapper
import com.moloco.sdk.internal.publisher.InternalAdShowListener
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.yandex.div.core.expression.variables.h_2
import com.yandex.mobile.ads.impl.uz

import delegates.ViewProperty
import expressions.Variable
import images.ImageDownloadCallback
import images.ImageLoader
import images.LoadReference
import androidx.core.graphics.Insets as InsetsValue
import memory.BitmapLruCache
import memory.CacheValue
import memory.CachedBitmap
import memory.StrongMemoryCache
import memory.WeakMemoryCache

import java.lang.reflect.Method
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.K_2
import kotlinx.serialization.internal.X_2
import kotlinx.serialization.internal.Y

/**
 * Implements the interfaces of every role at once; only the members matching the constructor that
 * was used have usable state behind them.
 */
class ListNode :
    ImageLoader, ActionModeCallback, InternalAdShowListener, h_2, ViewProperty, StrongMemoryCache, Y {
    // Selects which of the bundled roles this instance serves
    val kind: Int
    /**
     * Role state whose runtime type follows kind, e.g. the WorkDatabase_Impl for kind 0, the
     * WebMessagePort for kind 1, or the lazily resolved analytics instance.
     */
    var primary: Any? = null
    /**
     * Second role slot, e.g. the BitmapLruCache for kind 13, the ConcurrentHashMap for kind 14, or
     * the lock object used by setThreadValue.
     */
    var secondary: Any? = null

    /**
     * Kind 15 gets an empty HashMap. Every other kind gets the thread-value setup: an
     * AtomicReference holding the map read by currentThreadValue, plus a plain object that
     * setThreadValue locks on.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = null
            }
            else -> {
                this.primary = AtomicReference(androidx.compose.runtime.internal.c_2.a)
                this.secondary = Any()
            }
        }
    }

    /**
     * Takes secondary before primary, unlike the four-argument constructor below, which takes
     * primary first.
     */
    constructor(kind: Int, secondaryValue: Any?, primaryValue: Any?) {
        this.kind = kind
        this.secondary = secondaryValue
        this.primary = primaryValue
    }

    /**
     * Leaves primary and secondary null; a null primary is what makes logAnalyticsEvent resolve
     * its reflective targets on first use.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(primaryValue: Any?, kind: Int, secondaryValue: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primaryValue
        this.secondary = secondaryValue
    }

    /**
     * Of these arguments only adShowListener is stored; the Moloco callbacks below all go to the
     * AdShowListenerWrapper built here.
     */
    constructor(adShowListener: AdShowListener, appLifecycleTrackerService: com.moloco.sdk.internal.services.AppLifecycleTrackerService, customUserEventBuilderService: com.moloco.sdk.internal.services.events.CustomUserEventBuilderService, provideSdkEvents: () -> Any?, provideBUrlData: () -> Any?, adFormatType: AdFormatType) {
        this.kind = 9
        this.primary = adShowListener
        this.secondary = AdShowListenerWrapper(adShowListener)
    }

    constructor(url: String, clickTrackerUrls: List<*>) {
        this.kind = 10
        this.primary = url
        this.secondary = clickTrackerUrls
    }

    /**
     * Used by a(), which consults localVariables before delegate.
     */
    constructor(delegate: h_2, localVariables: com.yandex.div.core.expression.variables.d_2) {
        this.kind = 11
        this.primary = delegate
        this.secondary = localVariables
    }

    constructor(function1: Function1<*, *>) {
        this.kind = 12
        this.primary = 0
        this.secondary = function1
    }

    /**
     * The SVG helper is attached only when the provided loader reports no SVG support of its own;
     * secondary holds one AssetUrlRewriter for resolveAssetUrl.
     */
    constructor(providedImageLoader: uz) {
        this.kind = 2
        val repository = AdapterRegistry()
        repository.first = providedImageLoader
        repository.second = if (providedImageLoader.hasSvgSupport()) null else com.yandex.div.svg.d_2()
        this.primary = repository
        this.secondary = listOf(AssetUrlRewriter())
    }

    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.primary = database
        this.secondary = DatabaseAdapter(database, 6)
        DatabaseStatement(database, 16)
    }

    /**
     * The LRU receives this instance; putCached sends bitmaps larger than its maximum to
     * weakMemoryCache in primary instead.
     */
    constructor(maxSize: Int, weakMemoryCache: WeakMemoryCache) {
        this.kind = 13
        this.primary = weakMemoryCache
        this.secondary = BitmapLruCache(maxSize, this)
    }

    constructor(webMessagePort: WebMessagePort) {
        this.kind = 1
        this.primary = webMessagePort
    }

    /**
     * compute builds serializers for o(), which caches them per class in the ConcurrentHashMap.
     */
    constructor(compute: Function2<*, *, *>) {
        this.kind = 14
        this.primary = compute
        this.secondary = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Both bounds are converted to compat Insets; toString prints them for kind 5.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        this.kind = 5
        this.primary = InsetsValue.toCompatInsets(bounds.getLowerBound())
        this.secondary = InsetsValue.toCompatInsets(bounds.getUpperBound())
    }

    /**
     * Local variables win: if a name exists in both, the local one is returned, and the delegate
     * is asked only when the local lookup gives null.
     */
    override fun a(name: String): Variable? {
        return (secondary as com.yandex.div.core.expression.variables.d_2).a(name)
            ?: (primary as h_2).a(name)
    }

    /**
     * Level 40 or more empties the cache; levels 10 to 19 halve it, e.g. size 1000 is trimmed to
     * 500; all other levels leave it alone.
     */
    override fun trimMemory(level: Int) {
        val memoryCache = secondary as BitmapLruCache
        if (level >= 40) {
            memoryCache.evictAll()
        } else if (10 <= level && level < 20) {
            memoryCache.trimToSize(memoryCache.size() / 2)
        }
    }

    /**
     * The return inside let exits the whole method; a miss skips let and yields null.
     */
    override fun getCached(key: Key): CacheValue? {
        val value: CachedBitmap? = (this.secondary as BitmapLruCache).get(key) as CachedBitmap?
        return value?.let {
            return CacheValue(value.bitmap, value.extras)
        }
    }

    /**
     * A bitmap fits when its allocationByteCount is no more than maxSize(). For example, with
     * maxSize 4,000,000, a 3,000,000-byte bitmap goes into the LRU, while a 5,000,000-byte one
     * goes to the weak cache.
     */
    override fun putCached(key: Key, bitmap: Bitmap, map: Map<*, *>?) {
        val sizeBytes: Int = bitmap.allocationByteCount
        val memoryCache = this.secondary as BitmapLruCache
        if (sizeBytes <= memoryCache.maxSize()) {
            memoryCache.put(key, CachedBitmap(bitmap, map, sizeBytes))
            return
        }
        // Drops any older LRU entry under the same key, so getCached cannot return it in place of
        // the bitmap just handed to the weak cache.
        memoryCache.remove(key)
        (primary as WeakMemoryCache).put(key, bitmap, map, sizeBytes)
    }

    /**
     * Observation, like the h, i, j and k calls below, passes straight through to the delegate in
     * primary.
     */
    override fun e(
        name: String,
        errorCollector: com.yandex.div.core.view2.errors.c_2?,
        observer: Function1<*, *>
    ): com.yandex.div.core.d_2 {
        return (primary as h_2).e(name, errorCollector, observer)
    }

    /**
     * Every Moloco callback in this class forwards to the wrapper built from the listener in the
     * kind 9 constructor.
     */
    override fun onAdShowFailed(internalError: com.moloco.sdk.internal.MolocoInternalAdError) {
        (secondary as AdShowListenerWrapper).onAdShowFailed(internalError)
    }

    /**
     * primary holds the wrapped ActionMode callback and secondary the F_2 whose fields the create
     * and destroy hooks touch.
     */
    override fun onActionItemClicked(action: ActionMode, menuItem: MenuItem): Boolean {
        return (primary as ActionModeCallback).onActionItemClicked(action, menuItem)
    }

    /**
     * Returns the stored value whatever view or property is asked for.
     */
    override fun getValue(thisRef: View, property: KProperty<*>): Any? {
        return primary
    }

    override fun h() {
        return (primary as h_2).h()
    }

    override fun i() {
        return (primary as h_2).i()
    }

    override fun j(callback: Function1<*, *>) {
        return (primary as h_2).j(callback)
    }

    override fun k(variable: Variable) {
        return (primary as h_2).k(variable)
    }

    /**
     * The wrapped callback is told first, then F_2's state is updated. Any earlier animator in A
     * has b() called on it before the new one from b0_2.a(x) replaces it, so A only holds the
     * latest.
     */
    override fun onDestroyActionMode(action: ActionMode) {
        (primary as ActionModeCallback).onDestroyActionMode(action)
        val appCompatDelegateImpl: F_2 = this.secondary as F_2
        if (appCompatDelegateImpl.y != null) {
            appCompatDelegateImpl.n.getDecorView().removeCallbacks(appCompatDelegateImpl.z)
        }
        if (appCompatDelegateImpl.x != null) {
            val runningAnimator: k0_2? = appCompatDelegateImpl.A
            if (runningAnimator != null) {
                runningAnimator.b()
            }
            val fadeAnimator: k0_2 = b0_2.a(appCompatDelegateImpl.x)
            fadeAnimator.a(0.0f)
            appCompatDelegateImpl.A = fadeAnimator
            fadeAnimator.d(v_2(this, 2))
        }
        (appCompatDelegateImpl.p as androidx.appcompat.app.o_2).onSupportActionModeFinished(
            appCompatDelegateImpl.w
        )
        // Cleared only after onSupportActionModeFinished has received w.
        appCompatDelegateImpl.w = null
        val viewGroup: ViewGroup = appCompatDelegateImpl.C
        val weakMap: WeakHashMap<*, *> = b0_2.a
        N_2.c(viewGroup)
        appCompatDelegateImpl.H()
    }

    /**
     * The URL is rewritten by resolveAssetUrl before the registry sees it; loadImageBytes below
     * does the same.
     */
    override fun loadImage(imageUrl: String, callback: ImageDownloadCallback): LoadReference {
        return (this.primary as AdapterRegistry).loadImage(resolveAssetUrl(imageUrl), callback)
    }

    override fun loadImageBytes(imageUrl: String, callback: ImageDownloadCallback): LoadReference {
        return (this.primary as AdapterRegistry).loadImageBytes(resolveAssetUrl(imageUrl), callback)
    }

    /**
     * N_2.c runs on F_2's C view group before the wrapped callback creates the mode.
     */
    override fun onCreateActionMode(action: ActionMode, menu: Menu): Boolean {
        val viewGroup = (secondary as F_2).C
        val weakMap: WeakHashMap<*, *> = b0_2.a
        N_2.c(viewGroup)
        return (this.primary as ActionModeCallback).onCreateActionMode(action, menu)
    }

    override fun onPrepareActionMode(action: ActionMode, menuItem: Menu): Boolean {
        return (primary as ActionModeCallback).onPrepareActionMode(action, menuItem)
    }

    /**
     * Uses a two-level cache: the Java class maps to an X_2 entry, and that entry's map goes from
     * the wrapped type list to a Result. putIfAbsent keeps one stored value per key when threads
     * race; a racing loser's own object is dropped in favour of the stored one.
     */
    override fun o(key: KClass<*>, types: ArrayList<KType>): Result<KSerializer<*>?> {
        val serializerCache = secondary as ConcurrentHashMap<Any?, Any?>
        val javaClass: Class<*> = key.java
        var obj = serializerCache[javaClass]
        if (obj == null) {
            obj = X_2()
            obj = serializerCache.putIfAbsent(javaClass, obj as Any) ?: obj
        }
        val cacheEntry = obj as X_2
        // Each KType is wrapped in K_2, and the ArrayList serves as the key, so lookups depend on
        // the list's element-wise equality.
        val arrayList = ArrayList<K_2>(types.size)
        val iterator: Iterator<KType> = types.iterator()
        while (iterator.hasNext()) {
            arrayList.add(K_2(iterator.next()))
        }
        val serializers = cacheEntry.a
        var obj2: Any? = serializers[arrayList]
        if (obj2 == null) {
            // Failures of compute are captured in the Result and cached too, so a failing class
            // and type list is not recomputed on later calls.
            val result = runCatching {
                (primary as Function2<KClass<*>, ArrayList<KType>, KSerializer<*>?>).invoke(
                    key,
                    types
                )
            }
            obj2 = serializers.putIfAbsent(arrayList, result) ?: result
        }
        return obj2 as Result<KSerializer<*>?>
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (secondary as AdShowListenerWrapper).onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (secondary as AdShowListenerWrapper).onAdHidden(molocoAd)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (secondary as AdShowListenerWrapper).onAdShowSuccess(molocoAd)
    }

    /**
     * Reads without the lock because the AtomicReference holds a whole map; a negative index from
     * a() means this thread has no value yet, giving null.
     */
    fun currentThreadValue(): Any? {
        val threadMap = (this.primary as AtomicReference<androidx.compose.runtime.internal.b_2>).get()
        val threadId = Thread.currentThread().getId()
        val index = threadMap.a(threadId)
        return if (index < 0) null else threadMap.c[index]
    }

    // Maps divkit-asset URLs onto the bundled asset folder
    fun resolveAssetUrl(imageUrl: String): String {
        var url = imageUrl
        for (rewriter in secondary as List<AssetUrlRewriter>) {
            // The check omits the :// that substringAfter looks for. When that delimiter is
            // absent, the whole URL is appended to the folder path.
            if (url.startsWith("divkit-asset", false)) {
                url = "file:///android_asset/divkit/" + url.substringAfter("divkit-asset://")
            }
        }
        return url
    }

    fun getTagsForWorkSpec(workSpecId: String?): ArrayList<String?> {
        val acquire = androidx.room.RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        // A null id is bound as SQL NULL; since work_spec_id=NULL is never true, the result is
        // then an empty list.
        if (workSpecId == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, workSpecId)
        }
        val database = primary as WorkDatabase_Impl
        // Throws if called on the main thread.
        database.assertNotMainThread()
        val query: Cursor = androidx.room.util.query(database, acquire, false, null)
        try {
            val arrayList = ArrayList<String?>(query.getCount())
            while (query.moveToNext()) {
                // A NULL tag becomes a null entry rather than being skipped.
                arrayList.add(if (query.isNull(0)) null else query.getString(0))
            }
            return arrayList
        } finally {
            query.close()
            acquire.release()
        }
    }

    fun logAnalyticsEvent(content: Bundle, eventName: String) {
        // The first call resolves FirebaseAnalytics.getInstance(Context) and logEvent(String,
        // Bundle) by reflection and caches the instance and Method; later calls reuse them. A null
        // instance fails the !! check, and reflection errors propagate to the caller.
        if (this.primary == null) {
            this.primary = FirebaseAnalytics::class.java.getMethod(
                "getInstance",
                *arrayOf<Class<*>>(Context::class.java)
            ).invoke(null, *arrayOf(com.velvovik.internal.services.Services.contextService.getContext()))!!
            secondary = FirebaseAnalytics::class.java.getMethod(
                "logEvent",
                *arrayOf(
                    String::class.java, Bundle::class.java
                )
            )
        }
        val analytics = this.primary
        if (analytics != null) {
            val method = secondary as Method?
            method?.invoke(analytics, *arrayOf(eventName, content))
        }
    }

    fun setThreadValue(value: Any?) {
        val threadId = Thread.currentThread().getId()
        // Updates run under the shared lock, so two threads adding their first values cannot
        // overwrite each other's replacement map.
        synchronized(secondary!!) {
            val threadMap = (this.primary as AtomicReference<androidx.compose.runtime.internal.b_2>).get()
            val index = threadMap.a(threadId)
            var found = true
            if (index < 0) {
                found = false
            } else {
                threadMap.c[index] = value
            }
            // A new thread's entry is stored by replacing the whole map with threadMap.b(threadId,
            // value); an existing entry is overwritten in place.
            if (!found) {
                (this.primary as AtomicReference<androidx.compose.runtime.internal.b_2>).set(threadMap.b(threadId, value))
            }
        }
    }

    /**
     * Only kind 5 has a custom form, e.g. Bounds{lower=… upper=…}; every other kind uses the
     * default.
     */
    override fun toString(): String {
        return if (this.kind != 5) {
            super.toString()
        } else {
            "Bounds{lower=" + primary.toString() + " upper=" + secondary.toString() + "}"
        }
    }
}
