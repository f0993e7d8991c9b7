// Stand-in for Google Play Billing (com.android.billingclient:billing and billing-ktx): a store
// with no products and no purchases, so every query answers unpaid.
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

@Deprecated("SkuDetails")
class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    suspendCancellableCoroutine { continuation ->
        queryProductDetailsAsync(params) { result, list -> continuation.resume(ProductDetailsResult(result, list)) }
    }

@Suppress("DEPRECATION")
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { result, list -> continuation.resume(SkuDetailsResult(result, list)) }
    }

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(params) { result, list -> continuation.resume(PurchasesResult(result, list)) }
    }
