/*
 * Stand-in for the Play Billing client (not served), under the obfuscated names the game calls.
 * There is no store app here: the store is this process's own, empty and unpaid until a test's
 * own call to setStore or payNextFlow fills it. It connects, answers product queries with the
 * store's products that were asked for, and answers owned purchases until they are consumed. A
 * launched flow is answered on the main looper, as the purchase screen would: USER_CANCELED, or,
 * after payNextFlow, OK with one new purchase, which is owned from then on. Other answers come at
 * once, on the caller's thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import f0.BillingClientStateListener;
import f0.ConsumeParams;
import f0.ConsumeResponseListener;
import f0.ProductDetailsResponseListener;
import f0.PurchasesResponseListener;
import f0.PurchasesUpdatedListener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static boolean nextFlowPaid = false;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: opens the store anew with these products, nothing owned, the next flow unpaid. */
    public static void setStore(SkuDetails... storeProducts) {
        products.clear();
        owned.clear();
        nextFlowPaid = false;
        for (SkuDetails product : storeProducts) {
            products.put(product.e(), product);
        }
    }

    /** For tests only: the next flow launched is paid. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    public static Builder c(Context context) {
        return new Builder(context);
    }

    /** Consumes an owned purchase. */
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.a();
        if (owned.remove(token) == null) {
            listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), token);
        } else {
            listener.onConsumeResponse(result(BillingResponseCode.OK), token);
        }
    }

    /** Launches the purchase of a product the store lists. */
    public BillingResult b(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null || !products.containsKey(params.skuDetails.e())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        final boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        final SkuDetails product = params.skuDetails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                Purchase purchase = purchase(product, params);
                owned.put(purchase.d(), purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK);
    }

    /** Queries the owned purchases of a product type. */
    public void d(String productType, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            SkuDetails product = products.get(purchase.f().get(0));
            if (product != null && product.g().equals(productType)) {
                found.add(purchase);
            }
        }
        listener.a(result(BillingResponseCode.OK), found);
    }

    /** Queries the details of the products asked for. */
    public void e(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products.values()) {
            if (params.productIds.contains(product.e()) && product.g().equals(params.productType)) {
                found.add(product);
            }
        }
        listener.a(result(BillingResponseCode.OK), found);
    }

    /** Connects to the store. */
    public void f(BillingClientStateListener listener) {
        listener.a(result(BillingResponseCode.OK));
    }

    private Purchase purchase(SkuDetails product, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", context.getPackageName());
            json.put("productId", product.e());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.accountId);
            json.put("obfuscatedProfileId", params.profileId);
            String text = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** Sets the listener of launched flows. */
        public Builder d(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Takes pending purchases too. */
        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
