/*
 * Pairs an id string with a JSON payload; toString prints both.
 */
package app.ready

import org.json.JSONObject

data class ReadyState(
    override val id: String,
    override val data: JSONObject,
) : AdvertisingIdFetcher {

    override fun toString(): String = "Ready(id=$id, data=$data)"
}
