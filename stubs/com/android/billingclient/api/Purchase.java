/*
 * Stand-in for Play Billing (not served), under the obfuscated names the game calls. See
 * BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from its JSON (productId, purchaseState, purchaseToken, obfuscatedAccountId,
 * obfuscatedProfileId) and the store's signature of it.
 */
public final class Purchase {
    private final String json;
    private final String signature;
    private final JSONObject details;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.details = new JSONObject(json);
    }

    /** The ids the flow was launched with, or null when it had none. */
    public AccountIdentifiers a() {
        String accountId = details.optString("obfuscatedAccountId", null);
        String profileId = details.optString("obfuscatedProfileId", null);
        if (accountId == null && profileId == null) {
            return null;
        }
        return new AccountIdentifiers(profileId);
    }

    /** The original JSON. */
    public String b() {
        return json;
    }

    /** The state, one of PurchaseState. */
    public int c() {
        return details.optInt("purchaseState");
    }

    /** The purchase token. */
    public String d() {
        return details.optString("purchaseToken");
    }

    /** The store's signature of the JSON. */
    public String e() {
        return signature;
    }

    /** The ids of the products bought. */
    public List<String> f() {
        return Collections.singletonList(details.optString("productId"));
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static final class AccountIdentifiers {
        private final String profileId;

        AccountIdentifiers(String profileId) {
            this.profileId = profileId;
        }

        /** The profile id the flow was given: the game's order id. */
        public String a() {
            return profileId;
        }
    }
}
