/*
 * Implements in-app billing over the Play Billing client: connect builds the client and starts a
 * connection, and once setup succeeds the owned in-app purchases are queried and the InitListener
 * is told whether any is one of the unlocking SKUs. purchaseInApp looks the product up with the
 * product-details API or, where that is unsupported, the older SKU-details API, caches its price
 * and launches the purchase flow. Results return through the PurchasesUpdatedListener, which
 * acknowledges verified purchases and notifies the PurchaseListeners. connect must run first,
 * since the other paths need billingClient and the init callback needs initListener.
 */
package com.garlano.coreprovider.billing

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.billing.security.Security
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * True only for the SERVICE_UNAVAILABLE response code; the two result variants below delegate to
 * their billingResult.
 */
@Suppress("Deprecation")
private val BillingResult.isServiceUnavailable
    inline get() = this.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE

private val ProductDetailsResult.isServiceUnavailable
    inline get() = this.billingResult.isServiceUnavailable

@Suppress("Deprecation")
private val SkuDetailsResult.isServiceUnavailable
    inline get() = this.billingResult.isServiceUnavailable

/**
 * Posts the toast to the UI thread, so the GlobalScope coroutines, which run off the main thread,
 * can call it.
 */
internal fun Activity.showErrorToast(message: String) {
    runOnUiThread {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * base64PublicKey both gates connect, which does nothing when it is blank, and checks purchase
 * signatures in verifyPurchaseLocally.
 */
internal class BillingModuleImpl(
    context: Application,
    skusForAppUnlock: List<String>,
    private val base64PublicKey: String
) : BillingModule() {

    private val context: Application = context

    private var billingClient: BillingClient? = null
    private var queryJob: Job? = null
    private var initListener: InitListener? = null

    /**
     * Held as a set for the membership checks in queryPurchasedItems; duplicate SKUs collapse.
     */
    private val skusForAppUnlock: Set<String> = skusForAppUnlock.toSet()
    /**
     * Prices are stored just before a purchase flow is launched and read when that purchase
     * completes; writes happen inside GlobalScope coroutines while reads happen in the purchase
     * callback, hence the concurrent map. A SKU bought in an earlier process has no entry.
     */
    private var skuPrices: ConcurrentHashMap<String, AppSkuPrice> = ConcurrentHashMap()

    /**
     * On a successful setup any earlier queryJob is cancelled before the inventory query starts,
     * so only the latest one runs. On failure or disconnection the code only logs: initListener is
     * not called and no reconnection is attempted.
     */
    private val onBillingInitialized = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val responseCode = billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.d("Billing setup SUCCESS. Querying inventory...")
                queryJob?.cancel()
                queryJob = GlobalScope.launch {
                    queryPurchasedItems()
                }
            } else {
                Timber.e("Billing setup FAILED (responseCode=$responseCode): ${billingResult.debugMessage}")
            }
        }

        override fun onBillingServiceDisconnected() {
            Timber.w("Billing service DISCONNECTED.")
        }
    }

    /**
     * Only OK leads to handlePurchase, once per purchase, a null list counting as empty.
     * ITEM_ALREADY_OWNED notifies listeners with an unknown price, which becomes AppSkuPrice("",
     * 0, "") with alreadyOwned true. Every other code is only logged, so listeners hear nothing
     * about cancelled or failed purchases.
     */
    private val onPurchaseFinished = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                for (purchase in purchases.orEmpty()) {
                    handlePurchase(purchase)
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.w("onPurchasesUpdated() - item already owned")
                notifyAppPurchased(null, alreadyOwned = true)
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                Timber.e("onPurchasesUpdated() - item is not available for purchase")
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Timber.e("onPurchasesUpdated() - error with selected payment method")
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.i("onPurchasesUpdated() - user cancelled the purchase flow, ignoring event")
            }
            else -> {
                Timber.w("onPurchasesUpdated() got unknown resultCode: ${billingResult.responseCode}")
            }
        }
        Timber.d("onPurchasesUpdated() finished executing")
    }

    override fun connect(listener: InitListener) {
        // With a blank key no client is built and the listener is not stored, so isInitialized
        // stays false, purchaseInApp shows the not-initialized toast and onInit is never called.
        if (base64PublicKey.isBlank()) {
            return
        }

        billingClient = BillingClient.newBuilder(context)
            .setListener(onPurchaseFinished)
            .enablePendingPurchases()
            .build()
        Timber.d("Initializing billing client...")

        // The listener is stored before the connection starts because the setup callback leads to
        // queryPurchasedItems, which dereferences initListener with !!.
        initListener = listener
        billingClient!!.startConnection(onBillingInitialized)
    }

    /**
     * Disconnect from the billing service
     */
    override fun disconnect() {
        if (billingClient != null) {
            Timber.d("Ending connection...")
            // The client reference is kept after ending the connection, so isInitialized then
            // reports the client's isReady state.
            billingClient!!.endConnection()
        }

        // Only the job last stored in queryJob is cancelled; the query launched by
        // verifyPendingTransactions is not tracked.
        queryJob?.cancel()
        queryJob = null
    }

    override val isInitialized: Boolean
        get() = billingClient?.isReady ?: false

    override fun purchaseInApp(activity: FragmentActivity, sku: String) {
        if (billingClient == null) {
            activity.showErrorToast("Billing client not initialized")
            return
        }

        Timber.d("Launching billing flow... for activity => ${activity.componentName}")

        val result = billingClient!!.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
        // OK selects the product-details path and FEATURE_NOT_SUPPORTED the older SKU-details
        // path; any other code, for example when the service is not connected, is only logged,
        // with no toast for the user.
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Timber.d("Using new billing API")
                versionFivePurchaseInApp(activity, sku)
            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                Timber.d("Using deprecated billing API")
                deprecatedPurchaseInApp(activity, sku)
            }

            else -> {
                Timber.d("Unable to launch purchase: ${result.debugMessage}")
            }
        }
    }

    private fun versionFivePurchaseInApp(activity: FragmentActivity, sku: String) {
        val productId = sku

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()

        // The new job replaces queryJob without cancelling the previous one. Only
        // SERVICE_UNAVAILABLE shows a toast; other failing codes fall through to the empty-list
        // check and are just logged.
        queryJob = GlobalScope.launch {
            val productDetailsResult = billingClient!!.queryProductDetails(queryProductDetailsParams)

            val responseCode = productDetailsResult.billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                activity.showErrorToast("Billing service unavailable")
                return@launch
            }

            val productDetailsList = productDetailsResult.productDetailsList
            val skuDetails = productDetailsList?.firstOrNull()
            if (skuDetails == null) {
                Timber.e("SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            // The flow is launched only if the activity is resumed when the lookup returns; if it
            // is merely STARTED, for example after the user left the screen, nothing is cached or
            // launched and no message is shown.
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                val details = skuDetails.oneTimePurchaseOfferDetails

                // The price is cached only when the product has a one-time offer;
                // priceAmountMicros is the price times one million, so 1.99 is stored as 1990000.
                details?.run {
                    skuPrices[sku] = AppSkuPrice(sku, this.priceAmountMicros, this.priceCurrencyCode)
                }

                // The offer token is taken from the product's one-time purchase offer
                val builder = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .build()
                        )
                    )

                billingClient!!.launchBillingFlow(activity, builder.build())
            }
        }
    }

    private fun deprecatedPurchaseInApp(activity: FragmentActivity, sku: String) {
        // Specify we're looking for an in-app product...
        val skuInApp = listOf(sku)

        // Ask for the information on this product
        val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuInApp)
                .build()

        // Same steps as the product-details path, using SkuDetails; here the price is cached
        // whenever the activity is resumed.
        queryJob = GlobalScope.launch {
            val skuDetailsResult = billingClient!!.querySkuDetails(skuDetailsParams)

            val responseCode = skuDetailsResult.billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                activity.showErrorToast("Billing service unavailable")
                return@launch
            }

            val skuDetailsList = skuDetailsResult.skuDetailsList
            val skuDetails = skuDetailsList?.firstOrNull()
            if (skuDetails == null) {
                Timber.e("SKU $sku doesn't exist, ignoring purchase")
                return@launch
            }

            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                skuPrices[sku] = AppSkuPrice(
                    sku,
                    skuDetails.priceAmountMicros,
                    skuDetails.priceCurrencyCode
                )

                // Inline builder, build + launch
                billingClient!!.launchBillingFlow(activity, BillingFlowParams.newBuilder().run {
                    setSkuDetails(skuDetails)
                    build()
                })
            }
        }
    }


    private fun notifyAppPurchased(appSkuPrice: AppSkuPrice?, alreadyOwned: Boolean, sku: String = "") {
        // Listeners take a non-null price: one not known in this process is reported as 0.
        val price = appSkuPrice ?: AppSkuPrice(sku, 0L, "")
        for (purchaseListener in purchaseListeners) {
            purchaseListener.onAppPurchased(price, alreadyOwned)
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // Already acknowledged purchases and ones whose signature check fails are skipped
                // without notifying anyone; only a new, verified purchase is acknowledged and
                // announced.
                if (!purchase.isAcknowledged && verifyPurchaseLocally(purchase)) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // The acknowledgement result is not inspected, and listeners are notified
                    // right away without waiting for it.
                    billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) {
                    }
                    // The price comes from skuPrices for the first product id; a purchase with no
                    // cached entry is reported with price 0 under its own product id.
                    notifyAppPurchased(
                        skuPrices[purchase.products.firstOrNull()],
                        false,
                        purchase.products.firstOrNull().orEmpty()
                    )
                }
            }

            Purchase.PurchaseState.PENDING -> {
                Timber.i("PENDING purchase with sku=${purchase.products.joinToString()}")
            }

            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
            }
        }
    }

    /**
     * Get a list of the products purchased by the user.
     */
    internal suspend fun queryPurchasedItems() {
        // Timing covers only the purchases query; for example 12,500,000 ns elapsed is logged as
        // 12.5 ms.
        val timeStart = System.nanoTime()
        val queryResult = billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val timeEnd = System.nanoTime()
        val ms = (timeEnd - timeStart).toDouble() / 1_000_000.toDouble()
        Timber.i("Init querying purchases elapsed time: $ms ms")

        val responseCode = queryResult.billingResult.responseCode
        // On a failing code the method returns without calling onInit, so the init listener gets
        // no answer.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.w("Billing client was null or result code ($responseCode) was bad - quitting")
            return
        }
        Timber.d("Query inventory SUCCESS")
        // Pending purchases are dropped, so a paid-but-pending unlock does not count as owned yet.
        val purchasesList = queryResult.purchasesList.filter { purchase: Purchase -> purchase.purchaseState != Purchase.PurchaseState.PENDING }

        val productIds = mutableListOf<String>()
        purchasesList.forEach { productIds.addAll(it.products) }
        if (productIds.isEmpty()) {
            initListener!!.onInit(false)
            return
        }

        // A single match unlocks: owned products ["a", "b"] with skusForAppUnlock {"b"} give
        // onInit(true). Every product id of a multi-product purchase is checked.
        val isProductUnlocked = productIds.any { skusForAppUnlock.contains(it) }
        initListener!!.onInit(isProductUnlocked)
    }

    private fun removePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        // Consuming makes the product purchasable again; the outcome is only logged.
        billingClient!!.consumeAsync(consumeParams) { billingResult, token ->
            Timber.d("Consumed old in-app => $billingResult")
        }
    }

    /**
     * Consumes all non-pending in-app purchases of the user.
     */
    private suspend fun removeTestPurchases() {
        // Consumes every non-pending in-app purchase and then reports onInit(false) without
        // waiting for the consume calls to finish; a failing query returns without calling onInit.
        val queryResult = billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val responseCode = queryResult.billingResult.responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.w("Billing client was null or result code ($responseCode) was bad - quitting")
            return
        }
        Timber.d("Query inventory SUCCESS")
        val purchasesList = queryResult.purchasesList.filter { purchase: Purchase -> purchase.purchaseState != Purchase.PurchaseState.PENDING }

        purchasesList.forEach { removePurchase(it) }
        initListener!!.onInit(false)
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private fun verifyPurchaseLocally(purchase: Purchase): Boolean {
        // Returns true only when Security.verifyPurchase accepts the purchase JSON and signature
        // for base64PublicKey; an IOException is logged and treated as a failed check, while other
        // exceptions propagate.
        try {
            Timber.d("Verifying purchase...")
            if (Security.verifyPurchase(base64PublicKey, purchase.originalJson, purchase.signature)) {
                Timber.d("Got a verified purchase: $purchase")
                return true
            }
        } catch (e: IOException) {
            Timber.e("Got an exception trying to validate a purchase: $e")
        }

        Timber.i("Got a purchase: $purchase but signature is bad. Skipping...")
        return false
    }

    /**
     * Reruns the inventory query, so the answer arrives through the stored initListener's onInit
     * rather than a return value; the launched job is not kept in queryJob.
     */
    fun verifyPendingTransactions(activity: FragmentActivity) {
        if (billingClient == null) {
            activity.showErrorToast("Billing client not initialized")
            return
        }

        GlobalScope.launch { queryPurchasedItems() }
    }

    companion object
}
