/*
 * Starts an in-app purchase of the given SKU through the billing module, or shows a toast instead
 * when billing has not been initialized.
 */
package com.garlano.ituner.billing

import androidx.fragment.app.FragmentActivity

import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.utils.Utils

object BillingUseCase {

    fun triggerAppPurchase(
        billingManager: BillingModule,
        activity: FragmentActivity,
        inAppSku: String
    ) {
        if (billingManager.isInitialized) {
            billingManager.purchaseInApp(activity, inAppSku)
        } else {
            Utils.showToast(activity, "Billing not initialized")
        }
    }
}
