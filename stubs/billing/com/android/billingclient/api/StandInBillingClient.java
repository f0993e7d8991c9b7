// Stand-in for Google Play Billing (com.android.billingclient:billing and billing-ktx): a store
// with no products and no purchases, so every query answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;

/**
 * The stand-in store: it connects, sells nothing (no product is listed) and holds no purchase,
 * so a billing flow is refused and the purchase listener never hears of a purchase.
 */
final class StandInBillingClient extends BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    StandInBillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    @Override
    public synchronized boolean isReady() { return ready; }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        synchronized (this) {
            ready = true;
        }
        // The callback runs at once on the calling thread, before startConnection returns, while
        // the library delivers it later on the main thread.
        listener.onBillingSetupFinished(ok());
    }

    @Override
    public synchronized void endConnection() { ready = false; }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return isReady() ? ok() : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                "No product is for sale: " + params.getProductIds());
        // The listener hears of the refusal synchronously, before launchBillingFlow returns.
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
        return result;
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase"));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase"), params.getPurchaseToken());
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(ok(), Collections.<ProductDetails>emptyList());
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(ok(), Collections.<SkuDetails>emptyList());
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(ok(), Collections.<Purchase>emptyList());
    }
}
