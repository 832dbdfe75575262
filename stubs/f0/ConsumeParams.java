/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * com.android.billingclient.api.BillingClient.
 */
package f0;

/** Which purchase to consume: b() gives the builder, whose b(token) sets it. */
public final class ConsumeParams {
    private final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    /** The purchase token. */
    public String a() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams a() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
