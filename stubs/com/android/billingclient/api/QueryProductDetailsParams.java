/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * BillingClient.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which products to query: c() gives the builder; b(ids) and c(type) set them. */
public final class QueryProductDetailsParams {
    final List<String> productIds;
    final String productType;

    private QueryProductDetailsParams(List<String> productIds, String productType) {
        this.productIds = productIds;
        this.productType = productType;
    }

    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> productIds = new ArrayList<>();
        private String productType;

        public Builder b(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        public Builder c(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryProductDetailsParams a() {
            return new QueryProductDetailsParams(productIds, productType);
        }
    }
}
