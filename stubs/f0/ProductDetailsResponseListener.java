/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * com.android.billingclient.api.BillingClient.
 */
package f0;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** Hears the products a query found (a list of SkuDetails). */
public interface ProductDetailsResponseListener {
    void a(BillingResult billingResult, List productDetailsList);
}
