/*
 * Pairs a billing PurchaseHistoryRecord with its product type ("inapp" or "subs" as passed by the
 * caller). It can be rebuilt from the JSON that toJson produces, which is how purchases are
 * persisted. Its equality and hash drive deduplication in the wrapper's purchase set.
 */
package games.my.mrgs.internal.payautotracker

import com.android.billingclient.api.PurchaseHistoryRecord

import org.json.JSONObject

class InAppHistoryPurchase {
    private val record: PurchaseHistoryRecord
    private val type: String

    constructor(record: PurchaseHistoryRecord, type: String) {
        this.record = record
        this.type = type
    }

    /**
     * Parses an object written by toJson. A missing key throws JSONException, which the restore
     * loop catches per item.
     */
    constructor(historyPurchaseString: String) {
        val jsonObject = JSONObject(historyPurchaseString)
        type = jsonObject.getString(PURCHASE_TYPE)
        val jsonString = jsonObject.getString(PURCHASE_RECORD_ORIGINAL)
        val signature = jsonObject.getString(PURCHASE_SIGNATURE)
        // The record is rebuilt from its original JSON and signature, so every getter works as it
        // did before saving.
        record = PurchaseHistoryRecord(jsonString, signature)
    }

    val productIds: List<String>
        get() = record.products

    val purchaseToken: String
        get() = record.purchaseToken

    val purchaseTime: Long
        get() = record.purchaseTime

    val developerPayload: String
        get() = record.developerPayload

    val signature: String
        get() = record.signature

    val originalJson: String
        get() = record.originalJson

    val purchaseType: String
        get() = type

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(PURCHASE_RECORD_ORIGINAL, originalJson)
        jsonObject.put(PURCHASE_SIGNATURE, signature)
        jsonObject.put(PURCHASE_TYPE, type)
        return jsonObject
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InAppHistoryPurchase

        // Product lists are compared with containsAll, so order is ignored. Type and developer
        // payload are not compared.
        if (!productIds.containsAll(other.productIds)) return false
        if (purchaseToken != other.purchaseToken) return false
        if (purchaseTime != other.purchaseTime) return false
        if (signature != other.signature) return false

        return true
    }

    override fun hashCode(): Int =
            (productIds + purchaseToken + purchaseTime + signature).hashCode()

    companion object {
        // These keys define the saved file format, so renaming them makes existing files
        // unreadable.
        private const val PURCHASE_RECORD_ORIGINAL = "jsonOriginalPurchaseInfo"
        private const val PURCHASE_SIGNATURE = "purchaseSignature"
        private const val PURCHASE_TYPE = "type"
    }
}
