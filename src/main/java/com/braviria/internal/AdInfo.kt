/*
 * Builds an ad description by running the builder on a fresh AdConfig and copying its ads, events,
 * enabled flag and config into fixed fields.
 */
package com.braviria.internal

import org.json.JSONObject

internal class AdInfo(
  idBid: String,
  val type: AdPrefetchListener,
  builder: StateCopyBlock,
) {
  val bidId: String
  val price: Double
  val assets: List<Any?>
  val lossUrls: List<Any?>
  val withOmidSdk: Boolean
  val serverPayload: JSONObject?

  init {
    val adConfig = AdConfig()
    builder.invoke(adConfig)
    this.bidId = idBid
    this.price = 0.0
    this.assets = adConfig.ads.toList()
    this.withOmidSdk = adConfig.enabled
    this.lossUrls = adConfig.events.toList()
    val payload = adConfig.config
    // The payload is parsed again from its string form into a new JSONObject, and a null config
    // gives a null payload.
    this.serverPayload = if (payload == null) null else JSONObject(payload.toString())
  }

  override fun toString(): String = "AdInfo(idBid='$bidId', type=$type, price=$price, assets=$assets, lossUrls=$lossUrls, withOmidSdk=$withOmidSdk, serverPayload=$serverPayload)"
}
