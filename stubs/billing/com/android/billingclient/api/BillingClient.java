// Stand-in for Google Play Billing (com.android.billingclient:billing and billing-ktx): a store
// with no products and no purchases, so every query answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";

        private FeatureType() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    @Deprecated
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    /**
     * The context is dropped here, while the Play Billing library keeps it and its build() fails
     * without one.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    @Deprecated
    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * Records nothing in this stub, unlike the library, where it turns on support for pending
         * purchases.
         */
        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new StandInBillingClient(listener);
        }
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
    }

    @Deprecated
    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }
}
