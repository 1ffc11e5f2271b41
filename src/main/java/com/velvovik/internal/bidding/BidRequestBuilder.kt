package com.velvovik.internal.bidding

import android.content.Context
import api.AdSize
import com.velvovik.internal.impl.CancellableTask
import com.velvovik.mediation.AdBase
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.internal.services.Services
import java.util.UUID
import org.json.JSONStringer

/** One bid request at a time: the unit asked, the floor it must beat, and its timeout. */
class BidRequestBuilder(@JvmField val context: Context, @JvmField val unitReference: AdSize?) : CancellableTask() {
    /**
     * The floor of the current request. prepareUnit sets it before the unit is asked, so
     * writeImpression sends it as bidfloor.
     */
    @JvmField var floor = 0.0

    val bidFloor get() = floor

    /** An OpenRTB 2.5 request: opens its root object and its one impression, in the imp array. */
    fun buildRequest(): JSONStringer = JSONStringer().`object`().key("id").value(UUID.randomUUID().toString())
        .key("at").value(1).key("cur").array().value("USD").endArray().key("imp").array().`object`()

    /**
     * Writes into the impression object that buildRequest left open. instl is 1 only when no
     * banner size is set.
     */
    fun writeImpression(placementId: String, network: String, sdkVersion: String, json: JSONStringer) {
        json.key("id").value("1").key("tagid").value(placementId).key("bidfloor").value(floor)
            .key("bidfloorcur").value("USD").key("displaymanager").value(network).key("displaymanagerver").value(sdkVersion)
            .key("instl").value(if (unitReference == null) 1 else 0)
    }

    /** Opens the app object; the caller closes it. */
    fun writeApp(appId: String, publisherId: String, json: JSONStringer) {
        // The bundle is always this app's package name.
        json.key("app").`object`().key("id").value(appId).key("bundle").value(context.packageName)
            .key("publisher").`object`().key("id").value(publisherId).endObject()
    }

    /** Opens the user object with the privacy choices; the caller closes it. */
    fun writeUser(json: JSONStringer) {
        val privacy = Services.privacy
        // Consent goes as "1" only when the privacy status is 1. Any other status, unset included,
        // sends "0".
        json.key("user").`object`().key("id").value(Services.userID).key("ext").`object`()
            .key("consent").value(if (privacy.consentStatus == 1) "1" else "0").endObject()
    }

    fun prepareUnit(unit: BidUnit, floor: Double) {
        this.floor = floor
        // The floor is set before the request starts, so the request the unit builds carries it.
        startRequest(unit)
    }

    override fun startRequest(unit: AdBase) {
        // The base task starts first. The cast below fails for any unit that is not a BidUnit.
        super.startRequest(unit)
        (unit as BidUnit).requestBid(this)
    }
}
