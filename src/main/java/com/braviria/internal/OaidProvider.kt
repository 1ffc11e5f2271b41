package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

internal class OaidProvider(
    val context: Context,
) : AdIdSource {

    @Volatile
    var cachedInfo: AdIdInfo? = null

    /**
     * Checks once whether the com.huawei.hwid package is installed. A failed lookup counts as
     * absent, and the answer is never re-checked.
     */
    private val hmsAvailable by lazy { runCatching { context.packageManager.getPackageInfo("com.huawei.hwid", 0) }.isSuccess }

    override fun isAvailable() = hmsAvailable
    val id get() = cachedInfo?.id
    /**
     * With nothing cached, the ID counts as limited, so callers treat it as restricted until info
     * exists.
     */
    val isLimited get() = cachedInfo?.limited ?: true

    override suspend fun fetch(): AdIdInfo? {
        // Fetches only when Huawei Mobile Services exist and nothing is cached; otherwise returns the
        // cached value, which may be null.
        if (hmsAvailable && cachedInfo == null) return withContext(AdScheduler.dispatcher.value) {
            // Checked again on the dispatcher, because another caller may have filled the cache
            // while this one switched threads.
            if (cachedInfo == null) {
                val adIdFetcher = OaidFetcher(this@OaidProvider)
                return@withContext adIdFetcher.fetch()
            }
            cachedInfo
        }
        return cachedInfo
    }
}
