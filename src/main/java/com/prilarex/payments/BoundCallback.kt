/*
 * Packs a target object, an int and a payload into one object that can serve as an activity-result
 * callback, a synchronization critical section, a listener-set event for two player libraries, or
 * a billing-result receiver. Each entry point casts the stored fields to the types its role
 * expects. It then forwards them, with the call's own argument, to a static helper on the target's
 * class. The object must be built for the role it is used in: a mismatched target or payload fails
 * with ClassCastException at the cast, not at construction. Only invoke reads kind.
 */
package com.prilarex.payments

import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.e_2
import com.facebook.CallbackManager
import com.facebook.internal.DialogPresenter
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import java.io.Serializable
import kotlin.jvm.internal.Ref

class BoundCallback : ActivityResultCallback<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>, io.bidmachine.media3.common.util.ListenerSet.Event<Any?> {

    val kind: Int
    val argument: Int
    val target: Any
    val payload: Any

    /**
     * The first int becomes argument and the second becomes kind, so swapping them silently
     * changes which invoke branch runs.
     */
    constructor(host: Any, callbackId: Int, status: Serializable, direction: Int) {
        kind     = direction
        target   = host
        argument = callbackId
        payload  = status
    }

    /**
     * Same fields as the other constructor, but the payload comes first and may be of any type,
     * e.g. the TransportContext that execute needs or the MediaItem that invoke needs.
     */
    constructor(host: Any, status: Any, callbackId: Int, direction: Int) {
        kind     = direction
        target   = host
        payload  = status
        argument = callbackId
    }

    /**
     * Needs a PaymentSystem target and a String payload; argument is passed through unchanged, and
     * a null e throws at the non-null BillingResult cast.
     */
    fun notifyResult(e: e_2?, errorMessage: String?) {
        PaymentSystem.invokeConsumeDelayed(target as PaymentSystem, argument, payload as String, e as BillingResult, errorMessage)
    }

    override fun onActivityResult(result: Any?) {
        DialogPresenter.a(
            target as CallbackManager,
            argument,
            payload as Ref.ObjectRef<*>,
            result as Pair<*, *>
        )
    }

    /**
     * Runs as the guard's critical section and returns whatever the Uploader helper returns.
     */
    override fun execute(): Any? {
        return Uploader.f(target as Uploader, payload as TransportContext, argument)
    }

    override fun invoke(p1: Any?) {
        // kind 3 routes to the exoplayer2 collector, and every other value, including 0, routes to
        // the media3 copy, whose casts fail if the event was built with exoplayer2 types.
        when (kind) {
            3 -> DefaultAnalyticsCollector.J(
                target as AnalyticsListener.EventTime,
                payload as MediaItem,
                argument,
                p1 as AnalyticsListener
            )

            else -> io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.M(
                target as io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime,
                payload as io.bidmachine.media3.common.MediaItem,
                argument,
                p1 as io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
            )
        }
    }
}
