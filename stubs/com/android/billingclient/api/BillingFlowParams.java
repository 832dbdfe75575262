/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * BillingClient.
 */
package com.android.billingclient.api;

/** A purchase to launch: a() gives the builder; d(product), b(account) and c(orderId) set it. */
public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final String accountId;
    final String profileId;

    private BillingFlowParams(SkuDetails skuDetails, String accountId, String profileId) {
        this.skuDetails = skuDetails;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String accountId;
        private String profileId;

        public Builder d(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder c(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails, accountId, profileId);
        }
    }
}
