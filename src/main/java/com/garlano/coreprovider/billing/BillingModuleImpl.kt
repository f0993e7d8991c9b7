package com.garlano.coreprovider.billing

import android.app.Activity
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.SkuDetailsResult

/**
 * The response-code check is suppressed for deprecation so it still compiles against newer billing
 * library versions.
 */
@Suppress("Deprecation")
private val BillingResult.isServiceUnavailable
    inline get() = this.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE

/**
 * Both result wrappers delegate to the BillingResult check, so the service-unavailable rule stays
 * in one place.
 */
private val ProductDetailsResult.isServiceUnavailable
    inline get() = this.billingResult.isServiceUnavailable

@Suppress("Deprecation")
private val SkuDetailsResult.isServiceUnavailable
    inline get() = this.billingResult.isServiceUnavailable

internal fun Activity.showErrorToast(message: String) {
    // Toasts must be shown on the main thread, so this is safe to call from billing callbacks on
    // other threads.
    runOnUiThread {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
