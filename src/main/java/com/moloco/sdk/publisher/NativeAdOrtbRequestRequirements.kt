package com.moloco.sdk.publisher

/** What a native ad request asks of the ad markup (OpenRTB native): its assets by id and its event trackers. */
object NativeAdOrtbRequestRequirements {
    /**
     * Nothing checks that a map key matches its asset's id. Assets are not data classes, so they
     * compare by identity.
     */
    data class Requirements(
        val assets: Map<Int, Asset>,
        val eventTrackers: List<EventTracker>,
    ) {
        sealed class Asset(val id: Int, val required: Boolean) {
            class Title(id: Int, required: Boolean, val length: Int) : Asset(id, required)
            /** [type] 1 is the icon, 3 the main image. */
            class Image(id: Int, required: Boolean, val type: Int) : Asset(id, required)
            class Video(id: Int, required: Boolean) : Asset(id, required)
            /** [type] 1 sponsored by, 2 description, 3 rating, 12 call to action text. */
            class Data(id: Int, required: Boolean, val type: Int, val length: Int) : Asset(id, required)
        }

        data class EventTracker(val event: Int, val methods: List<Int>)
    }
}
