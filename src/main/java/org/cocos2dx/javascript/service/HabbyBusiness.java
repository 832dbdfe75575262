/*
 * Connects the game to Google Play Billing through one shared static billing client, and sends
 * each result back to the game as JSON through businessCallback. A purchase runs from buyProduct
 * to getProductDetails, which serves product details from the cache or runs queryProduct, then to
 * launchBillingFlow; the outcome arrives later in onPurchasesUpdated, which either forwards
 * purchases to handlePurchase or fills the pending buyProductJsonObject with an error. Work that
 * needs the store is wrapped in ConnectionCallback objects whose connect() calls checkConnection,
 * which queues callers while a setup is in flight. init must run first so instance and
 * billingClient exist, and initIAP must run before any product query so queryProductDetailsParams
 * is set. Purchases are kept in transactions, keyed by purchase.d(), until finishTranslation
 * consumes them.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;

import f0.BillingClientStateListener;
import f0.ConsumeParams;
import f0.ConsumeResponseListener;
import f0.ProductDetailsResponseListener;
import f0.PurchasesResponseListener;
import f0.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HabbyBusiness extends SDKClass implements PurchasesUpdatedListener, ConsumeResponseListener {

    /**
     * Used as the log tag and also passed to sendJsonToGame as the sender.
     */
    public static final String TAG = "HabbyBusiness";
    /**
     * Built once in initPurchase and shared by every static method, so no billing call may run
     * before init.
     */
    @SuppressLint("StaticFieldLeak")
    private static BillingClient billingClient;
    /**
     * Set in init; serves as the consume listener in finishTranslation and as the Activity source
     * in launchBillingFlow.
     */
    @SuppressLint("StaticFieldLeak")
    private static HabbyBusiness instance;
    /**
     * Built by initIAP from the game's product ids and sent unchanged on each product query.
     */
    private static QueryProductDetailsParams queryProductDetailsParams;
    /**
     * Read by checkConnection: Connecting means a setup call is in flight, so new callers are
     * queued instead of starting a second setup.
     */
    private static ConnectionState connectionState = ConnectionState.Disconnected;
    /**
     * Callers waiting during Connecting; the setup-finished callback drains and clears this list.
     */
    private static final ArrayList<ConnectionCallback> connectionCallbacks = new ArrayList<>();
    /**
     * Null means no product query has succeeded yet, because the list is assigned only on an OK
     * result. An empty list means a query succeeded but matched nothing; buyProduct reports null
     * as a connection failure.
     */
    private static List<SkuDetails> productDetailsList = null;
    /**
     * Filled by queryPurchases and by the OK branch of handlePurchase; entries leave through
     * finishTranslation or onConsumeResponse.
     */
    private static final HashMap<String, Purchase> transactions = new HashMap<>();
    /**
     * The BuyProduct reply for the single pending purchase; each failure path sends it and resets
     * it to null, and a second buyProduct call replaces it.
     */
    private static JSONObject buyProductJsonObject = null;
    /**
     * Set by setAccount and passed into the billing flow parameters.
     */
    private static String account = null;
    /**
     * True only after a purchases query returned OK; every queryPurchases call resets it to false
     * first.
     */
    private static boolean purchasesQueried = false;

    /**
     * Every JSON result for the game leaves through here, under one fixed handler name.
     */
    public static void businessCallback(JSONObject message) {
        HabbyBusiness.sendJsonToGame(TAG, "HabbySdk.onRecBusinessMessage", message);
    }

    public static void buyProduct(String productId, String orderId) {
        // Lowercased to match the cache lookup, which also lowercases; for example "Gem_Pack"
        // becomes "gem_pack".
        final String productIdArg = productId.toLowerCase(Locale.ROOT);
        // Built before the lookup so each error branch below replies with the same orderId.
        buyProductJsonObject = new JSONObject();
        try {
            buyProductJsonObject.put("eventName", "BuyProduct");
            buyProductJsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getProductDetailsFromCache calls setSkuDetails on this request when it finds a match, so
        // skuDetails is null in run only when no product matched.
        getProductDetails(productIdArg, new PurchaseRequest(orderId, productIdArg) {
            @Override
            public void run() {
                // Still null after a fresh query means no query succeeded, so this is reported as
                // a connection problem rather than a missing product.
                if (HabbyBusiness.productDetailsList == null) {
                    try {
                        buyProductJsonObject.put("error", "Can not connect to google play.");
                        businessCallback(buyProductJsonObject);
                        buyProductJsonObject = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The query succeeded, but no cached entry has this id.
                if (skuDetails == null) {
                    try {
                        buyProductJsonObject.put("error", "Can not find product from store, productId:" + productId);
                        businessCallback(buyProductJsonObject);
                        buyProductJsonObject = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // From here the reply comes from launchBillingFlow on failure, or from
                // onPurchasesUpdated.
                launchBillingFlow(this);
            }
        });
    }

    /**
     * Runs the callback at once when connected, adds it to the queue (at most once) while
     * connecting, or starts a setup when disconnected. The caller that starts a setup is not
     * queued; it is placed first in the list run when setup finishes.
     */
    public static void checkConnection(ConnectionCallback callback) {
        if (connectionState == ConnectionState.Connected) {
            callback.onSuccess();
        } else if (connectionState == ConnectionState.Connecting) {
            if (!connectionCallbacks.contains(callback)) {
                connectionCallbacks.add(callback);
            }
        } else {
            // Set before the async call so callers arriving in the meantime take the queueing
            // branch.
            connectionState = ConnectionState.Connecting;
            billingClient.f(new BillingClientStateListener() {

                @Override
                public void a(BillingResult billingResult) {
                    Log.d(HabbyBusiness.TAG, "onBillingSetupFinished:" + billingResult);
                    if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                        connectionState = ConnectionState.Connected;
                    } else if (billingResult.b() == BillingClient.BillingResponseCode.DEVELOPER_ERROR
                            && billingResult.a().contains(" Client is already in the process of connecting to billing service")) {
                        Log.e(HabbyBusiness.TAG, "Get connection in process error!");
                    } else {
                        connectionState = ConnectionState.Disconnected;
                    }
                    // Copies and then clears the shared queue before running callbacks, so a
                    // callback that calls checkConnection again lands in a fresh queue rather than
                    // in the list being iterated.
                    ArrayList<ConnectionCallback> callbacks = new ArrayList<>();
                    callbacks.add(callback);
                    callbacks.addAll(connectionCallbacks);
                    connectionCallbacks.clear();
                    for (ConnectionCallback callback : callbacks) {
                        if (isConnected()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only marks the state; the next checkConnection call starts a new setup.
                    connectionState = ConnectionState.Disconnected;
                }
            });
        }
    }

    /**
     * Returns true whenever the id is known, even though consumption ends asynchronously. A
     * PURCHASED entry is removed later in onConsumeResponse; an entry in any other state is
     * removed at once without being consumed.
     */
    public static boolean finishTranslation(String transId) {
        if (transactions.containsKey(transId)) {
            Purchase purchase = transactions.get(transId);
            if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                // Built from purchase.d(); onConsumeResponse removes the entry by the token it
                // receives, so that token must equal this key for the entry to be cleared.
                ConsumeParams consumeParams = ConsumeParams.b().b(purchase.d()).a();
                Log.d(TAG, "finishTranslation start, transId:" + transId);
                billingClient.a(consumeParams, HabbyBusiness.instance);
            } else {
                Log.d(TAG, "finishTranslation skipped, PurchaseState:" + purchase.c());
                transactions.remove(transId);
            }
            return true;
        }
        Log.d(TAG, "finishTranslation failed, no purchase found of transId:" + transId);
        return false;
    }

    /**
     * A cache hit runs the request at once. On a miss the store is queried first, and the request
     * then runs whether or not the product was found, so buyProduct can report the failure.
     */
    private static void getProductDetails(String productId, PurchaseRequest request) {
        if (getProductDetailsFromCache(productId, request) == null) {
            //Query for product.
            queryProduct(new Runnable() {
                @Override
                public void run() {
                    // The return value is ignored; the call matters only because it sets
                    // skuDetails on the request.
                    getProductDetailsFromCache(productId, request);
                    request.run();
                }
            });
        } else {
            request.run();
        }
    }

    /**
     * Scans the list for an entry whose e() equals the lowercased id, and also stores the match on
     * the request when one is given. Returns null both when nothing has been queried and when the
     * id is not found; callers tell these apart by checking productDetailsList.
     */
    private static SkuDetails getProductDetailsFromCache(String productId, PurchaseRequest request) {
        if (productDetailsList == null) {
            Log.d(TAG, "getProductDetailsFromCache failed, not queried yet, productId:" + productId);
            return null;
        }
        String lowerProductId = productId.toLowerCase(Locale.ROOT);
        if (productDetailsList.size() > 0) {
            for (SkuDetails product : productDetailsList) {
                if (product.e().equals(lowerProductId)) {
                    if (request != null) {
                        request.setSkuDetails(product);
                    }
                    return product;
                }
            }
        }
        Log.d(TAG, "getProductDetailsFromCache failed, not found productId:" + productId);
        return null;
    }

    /**
     * If purchases are already loaded, replays the stored purchase and returns whether it existed.
     * Otherwise it starts queryPurchases, returns true before knowing, and the replay happens in
     * the query callback.
     */
    private static boolean handlePayingProductOrder(String transId) {
        Log.d(TAG, "handlePayingProductOrder start transId:" + transId);
        Runnable handleRunnable = new Runnable() {
            @Override
            public void run() {
                Purchase purchase = transactions.get(transId);
                Log.d(TAG, "handlePayingProductOrder transId:" + transId + " purchase:" + (purchase == null ? "null" : purchase.toString()));
                if (purchase != null) {
                    // Replayed with OK so it takes the success branch and is sent again with its
                    // receipt.
                    instance.handlePurchase(purchase, BillingClient.BillingResponseCode.OK, "");
                }
            }
        };
        if (purchasesQueried) {
            boolean hasTrans = transactions.containsKey(transId);
            handleRunnable.run();
            return hasTrans;
        } else {
            queryPurchases(handleRunnable);
            return true;
        }
    }

    /**
     * Builds one BuyProduct message. OK stores the purchase and attaches receipt data;
     * USER_CANCELED sets error text, falling back to "USER_CANCELED" when empty; any other code is
     * sent as its number in text, so code 5 gives error "5".
     */
    private void handlePurchase(Purchase purchase, int code, String errorMsg) {
        // requireNonNull throws at once when purchase.a() is null, so no message is sent for that
        // purchase.
        String orderId = Objects.requireNonNull(purchase.a()).a();//Caustion NullPointException
        JSONObject message = new JSONObject();
        try {
            message.put("eventName", "BuyProduct");
            message.put("orderId", orderId);
            // An empty error string tells the game the purchase succeeded; the failure branches
            // below overwrite it.
            message.put("error", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (code) {
            case BillingClient.BillingResponseCode.OK:
                // Stored so finishTranslation can consume it later.
                transactions.put(purchase.d(), purchase);
                putPurchasedInfoIntoJSONObject(purchase, message);
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                try {
                    if (errorMsg == null || errorMsg.length() == 0) {
                        errorMsg = "USER_CANCELED";
                    }
                    message.put("error", errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    message.put("error", String.valueOf(code));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        businessCallback(message);
    }

    /**
     * Splits the comma-separated ids and skips empty pieces, so "a,,b," becomes [a, b]. The params
     * are only stored here; queryProduct sends them later.
     */
    public static void initIAP(String products) {
        Log.d(TAG, "initIAP products:" + products);
        String[] strs = products.split(",");
        ArrayList<String> callProducts = new ArrayList<>(strs.length);
        for (String str : strs) {
            if (str != null && str.length() > 0) callProducts.add(str);
        }
        queryProductDetailsParams =
                QueryProductDetailsParams.c()
                        .b(callProducts)
                        .c(BillingClient.ProductType.INAPP)
                        .a();
    }

    /**
     * Builds the client at most once across instances, passing this object as the
     * PurchasesUpdatedListener so purchase results reach onPurchasesUpdated.
     */
    private void initPurchase() {
        if (billingClient == null) {
            billingClient = BillingClient.c(getContext())
                    .d(this)
                    .b()
                    .a();
            Log.d(TAG, "initPurchase");
        }
    }

    private static boolean isConnected() {
        return connectionState == ConnectionState.Connected;
    }

    /**
     * Makes sure a connection exists, then opens the purchase UI. Only a failed connection or a
     * non-OK launch result is reported here; the purchase outcome itself arrives in
     * onPurchasesUpdated.
     */
    private static void launchBillingFlow(PurchaseRequest request) {
        Log.d(TAG, "launchBillingFlow");
        ConnectionCallback runnable = new ConnectionCallback(3) {
            @Override
            public void connect() {
                checkConnection(this);
            }

            @Override
            public void run() {
                if (!isConnected()) {
                    Log.d(TAG, "launchBillingFlow failed, can not connect with google play store");
                    try {
                        buyProductJsonObject.put("error", "Can not connect with google play store.");
                        businessCallback(buyProductJsonObject);
                        buyProductJsonObject = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    BillingFlowParams billingFlowParams = BillingFlowParams.a()
                            .d(request.skuDetails)
                            .b(account)
                            .c(request.orderId)
                            .a();
                    // The context given to init must be an Activity, or this cast throws
                    // ClassCastException.
                    BillingResult billingResult = billingClient.b((Activity) instance.getContext(), billingFlowParams);
                    Log.d(TAG, "launchBillingFlow orderId:" + request.orderId + " product:" + request.productId + " result:" + billingResult);
                    if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
                        try {
                            buyProductJsonObject.put("error", "Fail to launch billing flow.");
                            businessCallback(buyProductJsonObject);
                            buyProductJsonObject = null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The callback's run checks isConnected itself, so it handles both the success and the
        // failure outcome of the connection.
        runnable.connect();
    }

    /**
     * The reply nests JSON as strings twice: skuDetails is a string inside receipt, and receipt is
     * a string inside message, so the game must parse each level. Details come from the cache
     * under the purchase's first product id; on a cache miss skuDetails stays empty and
     * productIdentifier is left out.
     */
    private static void putPurchasedInfoIntoJSONObject(Purchase purchase, JSONObject message) {
        try {
            JSONObject receipt = new JSONObject();
            receipt.put("json", purchase.b());

            JSONObject skuDetailsJson = new JSONObject();
            String productId = "";
            if (purchase.f().size() > 0) {
                productId = purchase.f().get(0);
            }
            SkuDetails product = getProductDetailsFromCache(productId, null);
            if (product != null) {
                message.put("productIdentifier", product.e());
                skuDetailsJson.put("productId", product.e());
                skuDetailsJson.put("type", product.g());
                skuDetailsJson.put("title", product.f());
                skuDetailsJson.put("name", product.f());
                skuDetailsJson.put("description", product.a());
                skuDetailsJson.put("price", product.b());
                // Sent undivided here, while requestProductsCallback divides the same c() value by
                // 1,000,000.
                skuDetailsJson.put("price_amount_micros", product.c());
                skuDetailsJson.put("price_currency_code", product.d());
                skuDetailsJson.put("skuDetailsToken", "");
            } else {
                Log.e(TAG, "handlePurchase error, can not get product details of id:" + productId);
            }
            receipt.put("signature", purchase.e());
            receipt.put("skuDetails", skuDetailsJson.toString());
            message.put("receipt", receipt.toString());
            message.put("transactionId", purchase.d());
            message.put("orderId", Objects.requireNonNull(purchase.a()).a());//Caution null pointer
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects, then queries the store with the params from initIAP. The cache is replaced only on
     * OK, so a failed query keeps any earlier list. The runnable runs in every outcome, so callers
     * must check productDetailsList themselves.
     */
    private static void queryProduct(Runnable runnable) {
        Log.d(TAG, "queryProduct");
        ConnectionCallback connectionCallback = new ConnectionCallback(3) {
            @Override
            public void connect() {
                checkConnection(this);
            }

            @Override
            public void run() {
                if (!isConnected()) {

                    Log.d(TAG, "queryProductDetailsAsync failed, can not connect with google play");
                    if (runnable != null) {
                        runnable.run();
                    }

                } else {
                    Log.d(TAG, "queryProductDetailsAsync billing system is connected, do query");
                    billingClient.e(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void a(BillingResult billingResult, List productDetailsList_) {
                            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                                productDetailsList = productDetailsList_;
                            }
                            Log.d(TAG, "queryProductDetailsAsync code:" + billingResult.b() + " productCount:" + (productDetailsList == null ? 0 : productDetailsList.size()));

                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    });
                }
            }
        };
        connectionCallback.connect();
    }

    /**
     * Reloads the store's purchases, then sends each PURCHASED one to the game as
     * TransactionStateChange with state "1". This delivers purchases again that have not yet been
     * consumed.
     */
    public static void queryPurchases() {
        queryPurchases(new Runnable() {
            @Override
            public void run() {
                if (purchasesQueried) {
                    //handle purchased product
                    for (Purchase purchase : transactions.values()) {
                        if (purchase != null && purchase.c() == Purchase.PurchaseState.PURCHASED) {
                            JSONObject jsonObject = new JSONObject();
                            putPurchasedInfoIntoJSONObject(purchase, jsonObject);
                            try {
                                jsonObject.put("eventName", "TransactionStateChange");
                                jsonObject.put("state", "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            businessCallback(jsonObject);
                        }
                    }
                }
            }
        });
    }

    public static void requestProducts(boolean useCache) {
        Log.d(TAG, "requestProducts useCache:" + useCache);
        // A new query runs unless useCache is true and the cache holds at least one product; an
        // empty cached list also forces a query.
        if (!useCache || productDetailsList == null || productDetailsList.size() == 0) {
            queryProduct(new Runnable() {
                @Override
                public void run() {
                    requestProductsCallback();
                }
            });
        } else {
            requestProductsCallback();
        }
    }

    /**
     * Sends the products as keys "0", "1", … plus a count, not as a JSON array; two products give
     * count 2 and keys "0" and "1". Price is c() divided by 1,000,000, so 990000 becomes 0.99.
     */
    private static void requestProductsCallback() {
        JSONObject message = new JSONObject();
        try {
            message.put("eventName", "RequestProducts");
            if (productDetailsList == null || productDetailsList.size() <= 0) {
                message.put("count", 0);
            } else {
                message.put("count", productDetailsList.size());
                for (int i = 0; i < productDetailsList.size(); i++) {
                    SkuDetails product = productDetailsList.get(i);
                    JSONObject item = new JSONObject();
                    item.put("marketProductId", product.e());
                    item.put("price", product.c() / 1000000d);
                    item.put("priceString", product.b());
                    item.put("currency", product.d());
                    item.put("region", "");
                    item.put("title", product.f());
                    item.put("description", product.a());
                    message.put(String.valueOf(i), item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        businessCallback(message);
    }

    public static void setAccount(String account1) {
        account = account1;
    }

    /**
     * instance must be set before initPurchase and before any static path that passes it as a
     * listener or Activity.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        instance = this;
        initPurchase();
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        Log.d(TAG, "finishTranslation end, transId:" + purchaseToken);
        transactions.remove(purchaseToken);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated billingResult:" + billingResult + " code:" + billingResult.b() + " purchases.size():" + (list == null ? 0 : list.size()));
        if (billingResult.b() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
            for (Purchase purchase : list) {
                handlePurchase(purchase, billingResult.b(), billingResult.a());
            }
            buyProductJsonObject = null;
        } else if (buyProductJsonObject != null) {
            try {
                // In this case errorCode is left out and only the plain text is sent.
                if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED && billingResult.a().length() == 0) {//if response code is USER_CANCELED but debugMessage is empty,will treat as cancel by user
                    buyProductJsonObject.put("error", "USER_CANCELED");
                } else {
                    // Other failures carry the number in errorCode. The error text is the result's
                    // a() message, or the code's name when that message is empty; for example
                    // SERVICE_TIMEOUT with an empty message gives error "SERVICE_TIMEOUT".
                    buyProductJsonObject.put("errorCode", billingResult.b());
                    String errorMsg = billingResult.a();
                    if (errorMsg.length() == 0) {
                        switch (billingResult.b()) {
                            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                errorMsg = "SERVICE_TIMEOUT";
                                break;
                            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                errorMsg = "FEATURE_NOT_SUPPORTED";
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                errorMsg = "SERVICE_DISCONNECTED";
                                break;
                            case BillingClient.BillingResponseCode.USER_CANCELED:
                                errorMsg = "USER_CANCELED";
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                                errorMsg = "SERVICE_UNAVAILABLE";
                                break;
                            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                errorMsg = "BILLING_UNAVAILABLE";
                                break;
                            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                errorMsg = "ITEM_UNAVAILABLE";
                                break;
                            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                errorMsg = "DEVELOPER_ERROR";
                                break;
                            case BillingClient.BillingResponseCode.ERROR:
                                errorMsg = "ERROR";
                                break;
                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                errorMsg = "ITEM_ALREADY_OWNED";
                                break;
                            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                                errorMsg = "ITEM_NOT_OWNED";
                                break;
                            // Codes not listed above are sent as UNKNOWN_ERROR.
                            default:
                                errorMsg = "UNKNOWN_ERROR";
                                break;
                        }
                    }
                    buyProductJsonObject.put("error", errorMsg);
                }
                businessCallback(buyProductJsonObject);
                buyProductJsonObject = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets purchasesQueried before the async work, so handlePayingProductOrder does not rely on
     * the old list in the meantime. Each in-app purchase returned is put into transactions by d()
     * without removing older entries, and the runnable runs only on an OK response.
     */
    public static void queryPurchases(Runnable runnable) {
        Log.d(TAG, "queryPurchases");
        purchasesQueried = false;
        new ConnectionCallback(3) {
            @Override
            public void connect() {
                checkConnection(this);
            }

            @Override
            public void run() {
                if (!isConnected()) {
                    // A failed connection ends here with nothing reported; purchasesQueried stays
                    // false and the runnable never runs.
                    return;
                }
                // query inapp purchases
                billingClient.d(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void a(BillingResult billingResult, List purchases) {
                        Log.d(TAG, "onQueryPurchasesResponse: " + billingResult + " purchases.size():" + purchases.size());
                        if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                            purchasesQueried = true;
                            // The listener gets an untyped List, so this cast assumes every
                            // element is a Purchase.
                            for (Purchase purchase : (List<Purchase>) purchases) {
                                Log.d(TAG, "onQueryPurchasesResponse: " + purchase.toString());
                                transactions.put(purchase.d(), purchase);
                            }
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        }.connect();
    }
}
