/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * com.android.billingclient.api.BillingClient.
 */
package f0;

import com.android.billingclient.api.BillingResult;

/** Hears the end of a connection setup (a) and a lost connection. */
public interface BillingClientStateListener {
    void a(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
