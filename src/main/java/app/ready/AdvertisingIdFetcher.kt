package app.ready

import org.json.JSONObject

/** A message that carries an id and its data. */
interface AdvertisingIdFetcher {
    val id: String
    /**
     * The payload that goes with id.
     */
    val data: JSONObject
}
