// Stand-in for Google Play Billing (com.android.billingclient:billing and billing-ktx): a store
// with no products and no purchases, so every query answers unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SkuDetailsParams {
    private final String skuType;
    private final List<String> skusList;

    private SkuDetailsParams(String skuType, List<String> skusList) {
        this.skuType = skuType;
        this.skusList = skusList;
    }

    public String getSkuType() { return skuType; }

    public List<String> getSkusList() { return skusList; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private String skuType;
        private List<String> skusList = new ArrayList<>();

        public Builder setType(String type) { skuType = type; return this; }

        public Builder setSkusList(List<String> skus) { skusList = new ArrayList<>(skus); return this; }

        public SkuDetailsParams build() { return new SkuDetailsParams(skuType, skusList); }
    }
}
