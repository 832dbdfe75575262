/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * com.android.billingclient.api.BillingClient.
 */
package f0;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
