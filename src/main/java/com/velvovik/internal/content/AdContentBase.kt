/*
 * Tracks the show lifecycle of one ad in a bit-flag state and turns shown events into impression
 * bookkeeping, listener events and analytics. reportShown is the entry point: it runs once per
 * instance, builds the impression info from the agent and, unless tracking is deferred, calls
 * trackImpression before notifying the listener. trackImpression updates the process-wide counters
 * in Services, persists them to shared preferences and forwards the impression according to the
 * analytics flags. Subclasses override the close, error and completion hooks.
 */
package com.velvovik.internal.content

import adapters.AdapterNames
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.util.Log
import api.AdCallback
import com.velvovik.mediation.BannerAdapter as BannerAgent
import com.velvovik.internal.mediation.AdController
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.cleversolutions.ads.AdType
import events.CallbackDispatcher
import math.MathUtils

abstract class AdContentBase(
    val controller: AdController,
    @JvmField
    var listener: AdCallback? = null
) {

    companion object {

        const val SHOWN = 1
        const val SHOWN_TRACKED = 2
        const val COMPLETED = 4
        const val SHOW_FAILED = 3
    }

    var state = 0

    open fun onAdClosed(agent: MediationAgent) {}

    open fun onShowError(agent: MediationAgent, error: Throwable) {
        // Replaces every earlier bit, including COMPLETED. Because 3 carries both the SHOWN and
        // SHOWN_TRACKED bits, a later reportShown on this instance returns at once.
        state = SHOW_FAILED
    }

    open fun markCompleted() {
        // Repeated calls leave the state unchanged, so completion is recorded once.
        if (state and COMPLETED == COMPLETED) return
        state = state or COMPLETED
    }

    fun trackImpression(agent: MediationAgent, impression: AdInfo2) {
        // Setting this bit lets reportShown skip a second tracking call on the same instance.
        state = state or SHOWN_TRACKED
        val cpm = impression.priceValue
        agent.log("Impression: ${Services.formatForPrice.format(cpm)}")
        val format = controller.adType.name

        Services.impressionDepth++
        if (cpm > 0.0) {
            // Revenue is kept in millionths of the price value: a value of 1.5 adds 1_500_000.
            // Zero or negative values add nothing, but the impression still counts toward the
            // depth.
            Services.impressionRevenue += MathUtils.roundToLong(cpm * 1_000_000.0)
        }
        val context: Context? = Services.contextService.application
        if (context != null) {
            try {
                // Both counters are written together with apply, which commits in the background.
                // A failure is logged and leaves the in-memory counters updated.
                val editor = context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE).edit()
                editor.putInt("prefs_impression_depth", Services.impressionDepth)
                editor.putLong("prefs_impression_revenue", Services.impressionRevenue)
                editor.apply()
            } catch (th: Throwable) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Edit CAS Prefs failed: ", th)
            }
        }

        val analytics = Services.analytics
        val adNetworkName = impression.networkName
        // Impressions with price accuracy 2, with no network name, or from LastPage are counted
        // above but not reported to analytics.
        if (impression.priceAccuracy != 2
            && adNetworkName.isNotEmpty()
            && adNetworkName != "LastPage"
        ) {
            val adapterName = AdapterNames.getName(adNetworkName)

            if (analytics.flags and 0x2000 == 0x2000 || analytics.flags and 0x1000 == 0x1000) {
                analytics.handler?.let { handler ->
                    try {
                        handler.onImpression(
                            adapterName,
                            format,
                            impression.identifier,
                            impression.creativeIdentifier,
                            impression.priceAccuracy,
                            impression.priceValue
                        )
                    } catch (e: ActivityNotFoundException) {
                        // A missing activity keeps the handler for the next impression. The two
                        // branches below drop it, so later impressions skip it.
                        Log.w("CAS.AI", "Analytics handler have no context")
                    } catch (e: ClassNotFoundException) {
                        if (Services.debugMode) {
                            Log.d("CAS.AI", "Analytics Class Not Found. $e")
                        }
                        analytics.handler = null
                    } catch (th: Throwable) {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Analytics: ", th)
                        analytics.handler = null
                    }
                }
            }

            val flags = analytics.flags
            // With bit 0x80 or 0x100 set, the impression is logged unless bit 0x400 is set, or bit
            // 0x800 is set for a banner. In those cases a positive price goes into a separate
            // millionths total, persisted under its own key.
            if (flags and 0x80 == 0x80 || flags and 0x100 == 0x100) {
                if (flags and 0x400 != 0x400
                    && !(flags and 0x800 == 0x800 && impression.adType == AdType.Banner)
                ) {
                    analytics.logImpression(adapterName, format, impression.priceValue, impression.identifier)
                } else if (cpm > 0.0) {
                    Services.bundleRevenue += MathUtils.roundToLong(cpm * 1_000_000.0)
                    val bundleContext: Context? = Services.contextService.application
                    if (bundleContext != null) {
                        try {
                            val editor = bundleContext.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE).edit()
                            editor.putLong("impression_revenue_bundle", Services.bundleRevenue)
                            editor.apply()
                        } catch (th: Throwable) {
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Edit CAS Prefs failed: ", th)
                        }
                    }
                }
            }
        }

        val logMessage = buildString {
            append(format).append(" Ad Impression ").append(AdapterNames.getName(adNetworkName))
            if (cpm > 0.0) append(" | Value: ").append(Services.formatForPrice.format(cpm))
            impression.creativeIdentifier?.let { append(" | CreativeId: ").append(it) }
            append(" | UnitId: ").append(impression.identifier)
        }
        Log.i("CAS.AI", logMessage)
    }

    fun reportShown(agent: MediationAgent) {
        if (state and SHOWN == SHOWN) return
        state = state or SHOWN

        val impression = AdInfo2(agent)
        impression.creativeIdentifier?.let {
            agent.log("Shown creative: $it")
        } ?: agent.log("Shown")

        val eventCallback = CallbackDispatcher(listener)
        // Tracking is deferred when the agent waits for payments or the impression was already
        // tracked. The listener then gets event 5 instead of 7.
        if (agent.isWaitForPayments || state and SHOWN_TRACKED == SHOWN_TRACKED) {
            eventCallback.dispatch(5, impression)
        } else {
            trackImpression(agent, impression)
            eventCallback.dispatch(7, impression)
        }
    }

    fun sendAnalyticsEvent(action: String, provider: MediationAgent) {
        // Nothing is sent in test mode or for an agent with no network name, and the method
        // returns quietly when the controller has no manager.
        if (Services.isTestMode() || provider.getNetwork().isEmpty()) return
        val manager = controller.manager ?: return
        val waterfallName = manager.remoteConfig.waterfallName

        val analytics = Services.analytics
        // Chooses the analytics flag bit that must be enabled for this agent: 4 for LastPage, 2
        // for banners and 1 otherwise.
        val analyticsMask = when {
            provider.getNetwork() == "LastPage" -> 4
            provider is BannerAgent -> 2
            else -> 1
        }

        if (analytics.flags and analyticsMask != analyticsMask) return
        val bundle = Bundle()
        bundle.putString("ad", provider.getAdType().name)
        bundle.putString("action", action)
        bundle.putString("adapter", (provider.networkInfo as NetworkInfo2).getFullName())
        if (action == "TryShow") {
            try {
                if (provider.getPriceAccuracy() == 2) {
                    bundle.putLong("price", 0L)
                } else {
                    // Only TryShow events carry a price, scaled by 1000 and rounded: a cpm of 2.5
                    // becomes 2500. Accuracy 2 reports 0, and a failure reading the price is
                    // logged while the event is still sent.
                    bundle.putLong("price", MathUtils.roundToLong(provider.cpm * 1000.0))
                }
            } catch (th: Throwable) {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Analytics cpm failed: ", th)
            }
        }
        if (!waterfallName.isNullOrEmpty()) {
            bundle.putString("waterfall", waterfallName)
        }
        analytics.logEvent(bundle, "PSV_AdEvent")
    }
}
