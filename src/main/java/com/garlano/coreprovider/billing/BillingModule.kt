/*
 * Defines the billing contract an app uses to connect, buy an unlocking product and hear about
 * purchases, and creates its implementation. Purchase listeners are kept here so implementations
 * notify them through purchaseListeners.
 */
package com.garlano.coreprovider.billing

import android.app.Application

import androidx.fragment.app.FragmentActivity

import com.garlano.coreprovider.billing.model.AppSkuPrice

abstract class BillingModule {

    private val listeners = mutableListOf<PurchaseListener>()
    /**
     * Returns the backing list itself as a read-only view, so it reflects later adds and removes.
     */
    val purchaseListeners: List<PurchaseListener>
        get() = listeners

    fun addPurchaseListener(listener: PurchaseListener) {
        // Duplicates are detected by equals, so adding the same listener twice leaves one entry
        // and it is notified once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removePurchaseListener(listener: PurchaseListener) {
        listeners.remove(listener)
    }

    abstract val isInitialized: Boolean
    abstract fun connect(listener: InitListener)
    abstract fun disconnect()
    abstract fun purchaseInApp(activity: FragmentActivity, sku: String)

    interface PurchaseListener {
        fun onAppPurchased(appSkuPrice: AppSkuPrice, alreadyOwned: Boolean)
    }

    interface InitListener {
        fun onInit(appWasPurchased: Boolean)
    }

    companion object {
        @JvmStatic
        fun getComponent(application: Application, skusForAppUnlock: List<String>, base64PublicKey: String): BillingModule =
                BillingModuleImpl(application, skusForAppUnlock, base64PublicKey)
    }
}
