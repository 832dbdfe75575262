/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * com.android.billingclient.api.BillingClient.
 */
package f0;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** Hears the owned purchases a query found (a list of Purchase). */
public interface PurchasesResponseListener {
    void a(BillingResult billingResult, List purchases);
}
