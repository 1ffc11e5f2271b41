/*
 * Wraps the server's payment-check response JSON and gives PaymentCheckHandler typed views of it.
 * The constructor reads transactionId and the boolean flags eagerly, so a response without a
 * transactionId fails at once. paymentStatus and products are getters that re-read the JSON on
 * every access. isFirstClientValidation combines the status with an optional flag to decide
 * whether the client should report the purchase.
 */
package games.my.mrgs.analytics.internal

import games.my.mrgs.MRGSLog
import org.json.JSONException
import org.json.JSONObject

/**
 * <pre>
 * {
 *   "transactionId": "...",
 *   "status": 0,
 *   "isSubscription": true,
 *   "isTrialPeriod": true,
 *   "isTestPurchase": true,
 *   "isFirstClientValidation": true,
 *   "products": [
 *     ...
 *   ],
 *   "sendToAf": true
 * }
 * </pre>
 */
internal class PaymentCheck @Throws(JSONException::class) constructor(
    private val json: JSONObject
) {
    /**
     * getString throws JSONException when the key is missing, and require then rejects an empty
     * value with IllegalArgumentException.
     */
    val transactionId: String = json.getString(J_TRANSACTION_ID).also {
        require(!it.isNullOrEmpty()) { "transactionId cannot be null or empty" }
    }
    val isTrialPeriod: Boolean = json.optBoolean(J_TRIAL_PERIOD)
    val isTestPurchase: Boolean = json.optBoolean(J_TEST_PURCHASE)
    val isSubscription: Boolean = json.optBoolean(J_SUBSCRIPTION)
    /**
     * A missing status, or a code with no matching entry, maps to UNKNOWN; for example, status 5
     * gives UNKNOWN.
     */
    val paymentStatus: PaymentStatus
        get() {
            val status = json.optInt(J_STATUS, -1)
            for (s in PaymentStatus.entries) {
                if (s.code == status) {
                    return s
                }
            }
            return PaymentStatus.UNKNOWN
        }
    /**
     * A new list is built on each access. Entries that fail to parse are logged and skipped, so a
     * bad product shrinks the list instead of failing the whole check.
     */
    val products: List<Product>
        get() {
            val list = mutableListOf<Product>()
            if (json.has(J_PRODUCTS)) {
                val array = json.optJSONArray(J_PRODUCTS)
                if (array != null) {
                    val size = array.length()
                    for (i in 0 until size) {
                        try {
                            val o = array.optJSONObject(i)
                            list.add(Product(o))
                        } catch (error: Exception) {
                            MRGSLog.d("MRGSAppsflyer error: $error")
                        }
                    }
                }
            }

            return list
        }
    /**
     * This defaults to true, so a response without sendToAf is reported from the client.
     */
    val shouldSendToAppsflyer: Boolean = json.optBoolean(J_SEND_TO_AF, true)

    /**
     * A negative or missing status returns false. Otherwise an explicit isFirstClientValidation
     * flag decides; without that flag only status 0 (OK) counts, so status 1 or 2 returns false.
     */
    fun isFirstClientValidation(): Boolean {
        val status = json.optInt(J_STATUS, PaymentStatus.UNKNOWN.code)
        if (status < 0) {
            return false
        }

        if (json.has(J_FIRST_CLIENT_VALIDATION)) {
            return json.optBoolean(J_FIRST_CLIENT_VALIDATION, false)
        }

        // fallback value
        return status == PaymentStatus.OK.code
    }

    override fun toString(): String {
        return json.toString()
    }

    enum class PaymentStatus(val code: Int) {
        UNKNOWN(-1),
        OK(0),
        ALREADY_EXIST(1),
        EXIST_AND_CLOSED(2)
    }

    internal class Product @Throws(JSONException::class) constructor(json: JSONObject) {
        val productId: String = json.getString(J_PRODUCT_ID)
        val price: Double = json.getDouble(J_PRICE)
        val currency: String = json.getString(J_CURRENCY)
        /**
         * A missing quantity means one unit, while productId, price and currency are required and
         * throw when absent.
         */
        val quantity: Int = json.optInt(J_QUANTITY, 1)
    }
}

private const val J_TRANSACTION_ID = "transactionId"
private const val J_TRIAL_PERIOD = "isTrialPeriod"
private const val J_TEST_PURCHASE = "isTestPurchase"
private const val J_STATUS = "status"
private const val J_SUBSCRIPTION = "isSubscription"
private const val J_PRODUCTS = "products"
private const val J_PRODUCT_ID = "productId"
private const val J_PRICE = "price"
private const val J_CURRENCY = "currency"
private const val J_QUANTITY = "quantity"
private const val J_FIRST_CLIENT_VALIDATION = "isFirstClientValidation"
private const val J_SEND_TO_AF = "sendToAf"
