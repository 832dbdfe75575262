/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * BillingClient.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of the store, read from its JSON: productId, type, price, price_amount_micros,
 * price_currency_code, title and description.
 */
public final class SkuDetails {
    private final JSONObject details;

    public SkuDetails(String json) throws JSONException {
        this.details = new JSONObject(json);
    }

    /** The description. */
    public String a() {
        return details.optString("description");
    }

    /** The price as the store shows it. */
    public String b() {
        return details.optString("price");
    }

    /** The price in millionths of the currency. */
    public long c() {
        return details.optLong("price_amount_micros");
    }

    /** The currency code. */
    public String d() {
        return details.optString("price_currency_code");
    }

    /** The product id. */
    public String e() {
        return details.optString("productId");
    }

    /** The title. */
    public String f() {
        return details.optString("title");
    }

    /** The product type. */
    public String g() {
        return details.optString("type");
    }
}
