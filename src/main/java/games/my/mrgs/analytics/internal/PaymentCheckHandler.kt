/*
 * Handles the server's answer to a purchase check and forwards first-time, client-reported
 * purchases to MRGSAnalytics. uploadFinished parses the response and drops anything not marked
 * status 200 or lacking a response object. It then builds a PaymentCheck and stops if the purchase
 * is reported server-side or was already validated. Subscriptions go to trackSubscription and
 * one-off purchases to trackPurchase; both emit one event per product, and only when the analytics
 * singleton is an AnalyticsImpl.
 */
package games.my.mrgs.analytics.internal

import games.my.mrgs.MRGSLog
import games.my.mrgs.MRGSMap
import games.my.mrgs.analytics.MRGSAnalytics
import games.my.mrgs.analytics.internal.events.SubscriptionEvent
import games.my.mrgs.analytics.internal.events.TrialEvent
import games.my.mrgs.internal.MRGSTransferManager
import org.json.JSONObject

// Occurs when check purchase request is successfully completed.
internal class PaymentCheckHandler : MRGSTransferManager.MRGSTransferManagerDelegate {

    override fun uploadFinished(response: String?, data: MRGSMap?) {
        if (response == null) return
        val json = try { JSONObject(response) } catch (e: Exception) {
            MRGSLog.d("MRGSAnalytics - payment handler error: $e")
            return
        }
        // optInt returns 0 for a missing status, so a response without one is ignored like any
        // other non-200 answer.
        if (json.optInt("status") != 200) {
            return
        }
        val responseJson = json.optJSONObject("response")
        if (responseJson == null) {
            MRGSLog.d("MRGSAnalytics trackPurchase failed, cause: response is null.")
            return
        }
        // This catches failures from the PaymentCheck constructor, such as a missing or empty
        // transactionId, and any exception raised while tracking.
        try {
            val paymentCheck = PaymentCheck(responseJson)
            if (!paymentCheck.shouldSendToAppsflyer) {
                MRGSLog.d("MRGSAnalytics Purchase won't be reported to AppsFlyer from client. It's reported via S2S.")
                return
            }
            // This also stops when the status is negative, because isFirstClientValidation then
            // returns false.
            if (!paymentCheck.isFirstClientValidation()) {
                // avoid duplicate reporting
                MRGSLog.d("MRGSAnalytics trackPurchase was sent before: $paymentCheck")
                return
            }
            MRGSLog.d("MRGSAnalytics trackPurchase: $paymentCheck")
            if (paymentCheck.isSubscription) {
                trackSubscription(paymentCheck)
            } else {
                trackPurchase(paymentCheck)
            }
        } catch (e: Exception) {
            MRGSLog.error("MRGSAnalytics trackPurchase failed, cause: ${e.message}", e)
        }
    }

    private fun trackPurchase(paymentCheckResult: PaymentCheck) {
        val analytics: MRGSAnalytics = MRGSAnalytics.getInstance()
        // Any other MRGSAnalytics implementation receives nothing, and no message is logged.
        if (analytics is AnalyticsImpl) {
            val products = paymentCheckResult.products
            val transactionId = paymentCheckResult.transactionId
            // Products are read once. An exception on one product stops the remaining ones,
            // because only uploadFinished catches it.
            for (product in products) {
                val productId = product.productId
                val currency = product.currency
                val quantity = product.quantity
                // Test purchases are still tracked, but with a total of 0.0; for example, a
                // product priced 4.99 in a test purchase is reported as 0.0.
                val total = if (paymentCheckResult.isTestPurchase) 0.0 else product.price
                analytics.trackPurchase(productId, transactionId, currency, quantity, total)
            }
        }
    }

    private fun trackSubscription(paymentCheckResult: PaymentCheck) {
        val analytics: MRGSAnalytics = MRGSAnalytics.getInstance()
        if (analytics is AnalyticsImpl) {
            val products = paymentCheckResult.products
            val transactionId = paymentCheckResult.transactionId
            for (product in products) {
                // Unlike trackPurchase, each product has its own catch, so one failing event does
                // not stop the rest.
                try {
                    // A trial period always produces a TrialEvent, whatever the status. Otherwise
                    // isSuccess is true only for status 0, so ALREADY_EXIST or EXIST_AND_CLOSED
                    // yield a subscription event marked unsuccessful.
                    if (paymentCheckResult.isTrialPeriod) {
                        val event = TrialEvent.newEvent(
                            "google",
                            transactionId,
                            product
                        )
                        analytics.trackTrial(event)
                    } else {
                        val isSuccess = paymentCheckResult.paymentStatus == PaymentCheck.PaymentStatus.OK
                        val isTestPurchase = paymentCheckResult.isTestPurchase
                        val event = SubscriptionEvent.newEvent(
                            "google",
                            transactionId,
                            product,
                            isSuccess,
                            isTestPurchase
                        )
                        analytics.trackSubscription(event)
                    }
                } catch (e: Exception) {
                    MRGSLog.d("MRGSAnalytics trackSubscription failed: $e")
                }
            }
        }
    }

    override fun uploadFailed(request: MRGSMap?, error: String?, data: MRGSMap?) {
        // unused
    }
}
