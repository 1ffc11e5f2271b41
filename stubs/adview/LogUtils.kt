// Stand-in for Explorestack IAB's utilities' logging (an ad SDK, not served), named as the merged
// code names it.
package adview

import com.explorestack.iab.utils.Logger

object LogUtils {
    @JvmField val logger = Logger()

    @JvmStatic
    fun debug(format: String, vararg args: Any?) = logger.log(Logger.LogLevel.debug, "Utils", format, *args)
}
