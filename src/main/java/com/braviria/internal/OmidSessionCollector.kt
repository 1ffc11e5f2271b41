/*
 * Reacts to each loaded event from the fragment's content loader without reading the emitted
 * value. Each emission may arm a service timeout, sends code 0 to the fragment's result receiver,
 * optionally starts an OMID session on the fragment's WebView, and posts the start NativeEvent at
 * most once. It reads and writes the fragment's shared timeoutCancelled, startEventSent and
 * omidSession state.
 */
package com.braviria.internal

import android.os.ResultReceiver
import android.webkit.WebView
import com.braviria.ads.AptError
import com.iab.omid.library.mygames.Omid
import com.iab.omid.library.mygames.adsession.AdSession
import com.iab.omid.library.mygames.adsession.AdSessionConfiguration
import com.iab.omid.library.mygames.adsession.AdSessionContext
import com.iab.omid.library.mygames.adsession.CreativeType
import com.iab.omid.library.mygames.adsession.ImpressionType
import com.iab.omid.library.mygames.adsession.Owner
import com.iab.omid.library.mygames.adsession.Partner
import kotlinx.coroutines.flow.FlowCollector

internal class OmidSessionCollector(
    private val fragment: AdFragment,
) : FlowCollector<Pair<String?, AptError?>> {

    override suspend fun emit(value: Pair<String?, AptError?>) {
        fragment.run {
            // While the timeout is not cancelled, every emission schedules another
            // ServiceTimeoutRunnable; the delay comes from remote config, or 5000 ms if unset.
            if (!timeoutCancelled.get()) {
                val serviceTimeout = sdkSettings.value.remoteConfig?.eventsTemplateReadyTimeout?.value ?: 5000L
                handler.postDelayed(ServiceTimeoutRunnable(this, serviceTimeout), serviceTimeout)
            }
            resultReceiver.value.send(0, null)
            // requireArguments throws IllegalStateException if the fragment has no arguments; a
            // missing with_omid flag reads as false.
            val withOmid = requireArguments().getBoolean("with_omid")
            if (withOmid) {
                val adCache = omidHelper.value
                val adView: WebView = webView()
                // If OMID is inactive or session setup throws, the session is null and nothing
                // starts.
                val adSession = if (!Omid.isActive()) {
                    LogChannel.ADS.warn(OmidNotActiveMessage)
                    null
                } else {
                    try {
                        val partner = Partner.createPartner(
                            "mygames", "0.0.9"
                        )
                        val context = AdSessionContext.createJavascriptAdSessionContext(
                            partner, adView, null, null
                        )
                        val config = AdSessionConfiguration.createAdSessionConfiguration(
                            CreativeType.VIDEO,
                            ImpressionType.DEFINED_BY_JAVASCRIPT,
                            Owner.JAVASCRIPT,
                            Owner.JAVASCRIPT,
                            false
                        )
                        AdSession.createAdSession(config, context).apply {
                            registerAdView(adView)
                        }.let(::AdSessionHolder)
                    } catch (e: Throwable) {
                        LogChannel.ADS.log(e, OmidSessionErrorMessage)
                        null
                    }
                }
                adSession?.let {
                    LogChannel.ADS.log(OmidSessionStartedMessage)
                    it.session.start()
                }
                // Assigned even when null, replacing any session from an earlier emission.
                omidSession = adSession
            }
            // compareAndSet lets only the first emission that finds the fragment resumed post the
            // start event.
            if (isResumed && startEventSent.compareAndSet(false, true)) {
                eventBus.value.post(
                    NativeEvent(
                    )
                )
            }
        }

    }
}
