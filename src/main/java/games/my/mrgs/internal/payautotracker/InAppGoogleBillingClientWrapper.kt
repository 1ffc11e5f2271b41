/*
 * Keeps a Google Play BillingClient connected and uses it to fetch in-app and subscription
 * purchase history, reporting only purchases not seen before. Queries wait in a queue until the
 * connection succeeds. Every known purchase is kept in a set that survives restarts in an encoded
 * file. Call initialize first: it builds the client, starts connecting and loads the saved set.
 * Each getPurchaseHistory call then queries "inapp" and then "subs", merges the results into the
 * set, saves the set and passes the new records to the caller.
 */
package games.my.mrgs.internal.payautotracker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.QueryPurchaseHistoryParams

import games.my.mrgs.MRGS
import games.my.mrgs.MRGSLog
import games.my.mrgs.internal.MRGSDefine
import games.my.mrgs.utils.MRGSFileManager
import games.my.mrgs.utils.MRGSThreadUtil

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONException

class InAppGoogleBillingClientWrapper : BillingClientStateListener {
    private var billingClient: BillingClient? = null
    /**
     * Counts connection starts and stops rising once it passes MAX_CONNECT_ATTEMPTS. For example,
     * the first connect takes it from 0 to 1, and a disconnect then allows one delayed retry that
     * takes it to 2. A second disconnect schedules nothing until getPurchaseHistory resets it.
     */
    private var attemptsCounter = 0
    private val isClientConnected = AtomicBoolean(false)
    /**
     * Every purchase seen so far, restored from and saved to FILE_NAME. Duplicates are detected
     * through InAppHistoryPurchase equals and hashCode.
     */
    private val historyPurchasesSet = mutableSetOf<InAppHistoryPurchase>()
    /**
     * Actions that need a live connection, held until onBillingSetupFinished reports success.
     */
    private val googleRequestQueue = ConcurrentLinkedQueue<() -> Unit>()

    private var isGoogleBillingAvailable = false
    private var connectingInProgress = false

    fun initialize(context: Context) {
        try {
            billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener { _, _ -> }
                .build()
            isGoogleBillingAvailable = true
        } catch (e: ClassNotFoundException) {
            isGoogleBillingAvailable = false
        }

        if (!isGoogleBillingAvailable) {
            return
        }
        connectToService()
        restoreHistoryPurchaseSet()
    }

    private fun connectToService() {
        // This guard stops a second startConnection from being issued while one is connected or
        // pending.
        if (!isClientConnected.get() && !connectingInProgress) {
            connectingInProgress = true
            MRGSLog.d("InAppPurchaseTracker Google Billing startConnection")
            if (attemptsCounter <= MAX_CONNECT_ATTEMPTS) attemptsCounter++
            MRGSThreadUtil.invokeInBackground(Runnable {
                try {
                    // startConnection reports back to this object through onBillingSetupFinished
                    // or onBillingServiceDisconnected.
                    val billingClient = billingClient ?: return@Runnable
                    billingClient.startConnection(this)
                } catch (e: Exception) {
                    MRGSLog.d("InAppPurchaseTracker Google Billing connection failed: $e")
                    // Both flags are cleared so that a later query can start a new attempt.
                    connectingInProgress = false
                    isClientConnected.set(false)
                }
            })

        }
    }

    /**
     * The action runs at once when connected. Otherwise it is queued and a connection is started.
     */
    private fun executeGoogleQueryAction(function: () -> Unit) {
        if (isClientConnected.get()) {
            function()
        } else {
            googleRequestQueue.add(function)
            connectToService()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        connectingInProgress = false
        // A response code of 0 is BillingResponseCode.OK. The queue is drained only on success, so
        // on failure queued actions wait for a later successful setup.
        if (billingResult.responseCode == 0) {
            isClientConnected.set(true)
            proceedRequestQueue()
        } else {
            isClientConnected.set(false)
            MRGSLog.d("InAppPurchaseTracker Google Billing client can not connect to billing service: ${billingResult.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        isClientConnected.set(false)
        connectingInProgress = false
        MRGSLog.d("InAppPurchaseTracker Google Billing Service Disconnected")
        if (attemptsCounter <= MAX_CONNECT_ATTEMPTS) {
            // The retry is posted to the main looper after CONNECTION_ATTEMPT_DELAY ms.
            Handler(Looper.getMainLooper()).postDelayed({
                connectToService()
            }, CONNECTION_ATTEMPT_DELAY)
        }
    }

    fun getPurchaseHistory(historyPurchaseResult: (Set<InAppHistoryPurchase>) -> Unit) {
        // An explicit history request allows connection attempts again once the earlier ones are
        // used up.
        if (!isClientConnected.get() && !connectingInProgress && attemptsCounter >= MAX_CONNECT_ATTEMPTS) {
            attemptsCounter = 0
        }
        // Each call gets its own set, which collects only records that were new to
        // historyPurchasesSet.
        val resultPurchaseSet = mutableSetOf<InAppHistoryPurchase>()
        executeGoogleQueryAction {
            getPurchaseHistoryInternal("inapp") { billingResult, purchaseHistoryRecordList ->
                if (billingResult.responseCode == 0) {
                    handlePurchaseHistoryResult("inapp", purchaseHistoryRecordList, resultPurchaseSet)
                }
                // "subs" is queried inside the "inapp" callback, so both are done before saving
                // and reporting. A failed response skips merging but still continues the chain.
                getPurchaseHistoryInternal("subs") { billingSubResult, purchaseSubHistoryRecordList ->
                    if (billingSubResult.responseCode == 0) {
                        handlePurchaseHistoryResult("subs", purchaseSubHistoryRecordList, resultPurchaseSet)
                    }
                    saveHistoryPurchaseSet()
                    historyPurchaseResult(resultPurchaseSet)
                }
            }
        }
    }

    private fun getPurchaseHistoryInternal(type: String, listener: PurchaseHistoryResponseListener) {
        val queryPurchaseParams = QueryPurchaseHistoryParams.newBuilder().setProductType(
            type).build()
        // If billingClient is null, the listener never runs, so the caller's callback never fires.
        billingClient?.queryPurchaseHistoryAsync(queryPurchaseParams, listener)
    }

    private fun proceedRequestQueue() {
        if (googleRequestQueue.isNotEmpty()) {
            val iterator = googleRequestQueue.iterator()
            while (iterator.hasNext()) {
                // Queued actions run in insertion order, and the queue is emptied afterwards.
                iterator.next().invoke()
            }
            googleRequestQueue.clear()
        }
    }

    private fun handlePurchaseHistoryResult(type: String, purchaseHistoryRecordList: List<PurchaseHistoryRecord>?, resultPurchaseSet: MutableSet<InAppHistoryPurchase>) {
        if (purchaseHistoryRecordList != null) {
            for (historyPurchase in purchaseHistoryRecordList) {
                val newRecord = InAppHistoryPurchase(historyPurchase, type)
                // add returns false for a record equal to a stored one, so known purchases are
                // neither reported nor re-saved.
                if (historyPurchasesSet.add(newRecord)) {
                    resultPurchaseSet.add(newRecord)
                    // Older stored purchases with the same product ids are replaced by the new one
                    val toDelete = mutableListOf<InAppHistoryPurchase>()
                    // For example, a stored record for products [a] with an older token is dropped
                    // when a new record for [a] arrives. Lists [a,b] and [b,a] also count as the
                    // same products.
                    for (storedRecord in historyPurchasesSet) {
                        if (storedRecord != newRecord) {
                            if (storedRecord.productIds.size == newRecord.productIds.size) {
                                if (storedRecord.productIds.containsAll(newRecord.productIds)) {
                                    toDelete.add(storedRecord)
                                }
                            }
                        }
                    }
                    if (toDelete.isNotEmpty()) historyPurchasesSet.removeAll(toDelete.toSet())
                }
            }
        }
    }

    private fun restoreHistoryPurchaseSet() {
        val fileData = MRGSFileManager.readFile(MRGSFileManager.getWritableAppPath() + FILE_NAME)
        // A missing or unreadable file leaves the set as it was.
        fileData ?: return

        // This reverses saveHistoryPurchaseSet: MRGS.decode with the same key, then Base64, then a
        // JSON array of purchase objects.
        val decodedString = MRGS.decode(fileData, MRGSDefine.show_encript_string(MRGSDefine.ENCRIPT_BUFFER).toByteArray()) ?: return
        try {
            val decoded = Base64.decode(decodedString, Base64.DEFAULT)
            val jsonArrayString = String(decoded)
            val jsonArray = JSONArray(jsonArrayString)
            // An empty saved array leaves the in-memory set untouched instead of clearing it.
            if (jsonArray.length() == 0) {
                MRGSLog.d("InAppPurchaseTracker can't restore history purchases: no saved items.")
                return
            }
            if (!historyPurchasesSet.isEmpty()) {
                historyPurchasesSet.clear()
            }
            for (i in 0 until jsonArray.length()) {
                val jsonItem = jsonArray[i]
                val purchaseData = jsonItem.toString()
                // Malformed items are skipped one by one, so the other purchases are still
                // restored.
                try {
                    historyPurchasesSet.add(InAppHistoryPurchase(purchaseData))
                } catch (e: JSONException) {
                    MRGSLog.d("Can't create history purchase from $purchaseData : $e")
                }
            }
            MRGSLog.d("InAppPurchaseTracker restore history purchases size: ${historyPurchasesSet.size}")
        } catch (e: IllegalArgumentException) {
            MRGSLog.d("Decoded data exception: $e")
        }
    }

    /**
     * The whole set is rewritten each time. Items whose toJson throws are left out of the file.
     */
    internal fun saveHistoryPurchaseSet() {
        val path = MRGSFileManager.getWritableAppPath() + FILE_NAME
        val jsonArray = JSONArray()
        for (purchase in historyPurchasesSet) {
            try {
                jsonArray.put(purchase.toJson())
            } catch (e: JSONException) {
                MRGSLog.d("InAppPurchaseTracker can't save purchase $purchase" + ":\n $e")
            }
        }
        val encodedData = Base64.encode(jsonArray.toString().toByteArray(), Base64.DEFAULT)
        val key = MRGSDefine.show_encript_string(MRGSDefine.ENCRIPT_BUFFER)
        val dataToWrite = MRGS.encode(encodedData, key.toByteArray())
        MRGSFileManager.writeFile(
            dataToWrite,
            path
        )
    }

    companion object {
        private const val FILE_NAME = "savedHistoryPurchases.dat"
        /**
         * This allows one automatic reconnect after a disconnect; see attemptsCounter.
         */
        private const val MAX_CONNECT_ATTEMPTS = 1
        private const val CONNECTION_ATTEMPT_DELAY = 3000L
    }
}
