/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * BillingClient.
 */
package com.android.billingclient.api;

/** A response code (b) and a debug message (a). */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public String a() {
        return debugMessage;
    }

    public int b() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
