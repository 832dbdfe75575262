/*
 * Exercises the game's store bridge, HabbyBusiness, against the billing client in tests: listing
 * products, buying, restoring owned purchases and finishing them. Answers are read back as JSON
 * strings sent under HabbySdk.onRecBusinessMessage. BillingClient.setStore replaces the store's
 * products, clears owned purchases and makes the next flow unpaid. payNextFlow makes only the next
 * launched flow succeed with one new purchase, which the store owns from then on. Otherwise a
 * launched flow is answered USER_CANCELED. After @Before the store holds gems_100 and gems_500 but
 * the game's product cache is empty, so each test chooses whether to fill it with
 * requestProducts(false).
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.Locale;

import org.cocos2dx.javascript.service.HabbyBusiness;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's products, buy, restore and finish, as the game calls and hears them. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static final String ON_MESSAGE = "HabbySdk.onRecBusinessMessage";

    /**
     * Builds an inapp USD product; 1990000 micros is 1.99, the price the listing test expects.
     */
    private static SkuDetails product(String id, long micros, String price) throws JSONException {
        return new SkuDetails(new JSONObject().put("productId", id).put("type", "inapp").put("price", price)
                .put("price_amount_micros", micros).put("price_currency_code", "USD")
                .put("title", id + " title").put("description", id + " description").toString());
    }

    private static JSONObject lastMessage() throws JSONException {
        return new JSONObject(Game.last(ON_MESSAGE));
    }

    /**
     * Counts every sent string that mentions TransactionStateChange and this token; tests use it
     * to see whether a restore sent the purchase again.
     */
    private static long countStateChanges(String transactionId) {
        return Game.sent().stream().filter(s -> s.contains("TransactionStateChange") && s.contains(transactionId)).count();
    }

    /** Starts the game with an empty product cache, then fills the store. */
    @Before
    public void openStore() throws JSONException {
        Game.start();
        // The list holds an empty entry between two ids; the store only answers ids it lists, so
        // it cannot add a product.
        HabbyBusiness.initIAP("gems_100,,gems_500");
        // Querying an empty store leaves the game's cache empty; the next line then fills the
        // store with nothing owned and the next flow unpaid.
        BillingClient.setStore();
        HabbyBusiness.requestProducts(false);
        BillingClient.setStore(product("gems_100", 1990000, "$1.99"), product("gems_500", 4990000, "$4.99"));
    }

    private static JSONObject paidBuy(String orderId) throws JSONException {
        BillingClient.payNextFlow();
        HabbyBusiness.setAccount("acc-1");
        HabbyBusiness.buyProduct("GEMS_100", orderId);
        return lastMessage();
    }

    @Test
    public void requestProductsListsTheStoresProducts() throws JSONException {
        HabbyBusiness.requestProducts(false);

        JSONObject message = lastMessage();
        assertEquals("RequestProducts", message.getString("eventName"));
        // Products come in the store's insertion order, keyed "0" and "1".
        assertEquals(2, message.getInt("count"));
        JSONObject first = message.getJSONObject("0");
        assertEquals("gems_100", first.getString("marketProductId"));
        assertEquals(1.99, first.getDouble("price"), 1e-9);
        assertEquals("$1.99", first.getString("priceString"));
        assertEquals("USD", first.getString("currency"));
        assertEquals("gems_100 title", first.getString("title"));
        assertEquals("gems_100 description", first.getString("description"));
        assertEquals("gems_500", message.getJSONObject("1").getString("marketProductId"));
    }

    @Test
    public void cachedProductsAnswerUntilAQueryFindsTheStoreEmpty() throws JSONException {
        HabbyBusiness.requestProducts(false);
        BillingClient.setStore();

        // true answers from the cache filled just before, giving 2 although the store is now
        // empty; false queries the store again, giving 0.
        HabbyBusiness.requestProducts(true);
        assertEquals(2, lastMessage().getInt("count"));
        HabbyBusiness.requestProducts(false);
        assertEquals(0, lastMessage().getInt("count"));
    }

    @Test
    public void unpaidBuyIsCanceled() throws JSONException {
        HabbyBusiness.setAccount("acc-1");
        // No payNextFlow, so the launched flow is answered USER_CANCELED, still with this order
        // id.
        HabbyBusiness.buyProduct("GEMS_100", "order-7");

        JSONObject message = lastMessage();
        assertEquals("BuyProduct", message.getString("eventName"));
        assertEquals("order-7", message.getString("orderId"));
        assertEquals("USER_CANCELED", message.getString("error"));
    }

    @Test
    public void buyFindsAnUpperCaseIdInATurkishLocale() throws JSONException {
        HabbyBusiness.initIAP("big_gems");
        BillingClient.setStore(product("big_gems", 990000, "$0.99"));
        Locale saved = Locale.getDefault();
        // In Turkish, "BIG_GEMS".toLowerCase() gives a dotless ı, so a lowercase made with the
        // default locale would miss big_gems. USER_CANCELED shows the flow was launched rather
        // than the product being missed. The finally block restores the locale for later tests.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            HabbyBusiness.buyProduct("BIG_GEMS", "order-6");
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("USER_CANCELED", lastMessage().getString("error"));
    }

    @Test
    public void paidBuyOfACachedProductSendsItsReceipt() throws JSONException {
        HabbyBusiness.requestProducts(false);

        JSONObject message = paidBuy("order-7");
        assertEquals("BuyProduct", message.getString("eventName"));
        assertEquals("order-7", message.getString("orderId"));
        assertEquals("", message.getString("error"));
        assertEquals("gems_100", message.getString("productIdentifier"));
        String transactionId = message.getString("transactionId");
        assertFalse(transactionId.isEmpty());
        // The receipt is JSON holding the purchase JSON, a signature and the product JSON; the
        // purchase token is the transaction id.
        JSONObject receipt = new JSONObject(message.getString("receipt"));
        JSONObject purchase = new JSONObject(receipt.getString("json"));
        assertEquals(transactionId, purchase.getString("purchaseToken"));
        assertEquals("acc-1", purchase.getString("obfuscatedAccountId"));
        assertFalse(receipt.getString("signature").isEmpty());
        assertEquals("gems_100", new JSONObject(receipt.getString("skuDetails")).getString("productId"));
    }

    @Test
    public void restoreSendsEachOwnedPurchase() throws JSONException {
        String transactionId = paidBuy("order-8").getString("transactionId");

        // Each owned purchase is sent as a TransactionStateChange; state "1" is
        // PurchaseState.PURCHASED.
        HabbyBusiness.queryPurchases();

        JSONObject message = lastMessage();
        assertEquals("TransactionStateChange", message.getString("eventName"));
        assertEquals("1", message.getString("state"));
        assertEquals(1, countStateChanges(transactionId));
    }

    @Test
    public void finishConsumesAKnownPurchaseOnly() throws JSONException {
        String transactionId = paidBuy("order-9").getString("transactionId");
        HabbyBusiness.queryPurchases();
        assertEquals(1, countStateChanges(transactionId));

        // true while the store owns the token; after the consume, a new query adds no state
        // change, and a second finish returns false like an unknown id.
        assertTrue(HabbyBusiness.finishTranslation(transactionId));
        HabbyBusiness.queryPurchases();
        assertEquals(1, countStateChanges(transactionId));
        assertFalse(HabbyBusiness.finishTranslation(transactionId));
        assertFalse(HabbyBusiness.finishTranslation("no-such-transaction"));
    }

    @Test
    public void buyErrorsTellWhatFailed() throws JSONException {
        HabbyBusiness.buyProduct("gems_999", "order-1");
        assertEquals("Can not find product from store, productId:gems_999", lastMessage().getString("error"));

        // The cache keeps gems_100, but the store is emptied, so launching fails with
        // ITEM_UNAVAILABLE.
        HabbyBusiness.requestProducts(false);
        BillingClient.setStore();
        HabbyBusiness.buyProduct("gems_100", "order-2");
        assertEquals("Fail to launch billing flow.", lastMessage().getString("error"));

        // The billing library's answers to a launched flow, before the stand-in's own.
        BillingClient.setStore(product("gems_100", 1990000, "$1.99"));
        HabbyBusiness.buyProduct("gems_100", "order-3");
        // A new instance still answers for order-3, so the pending order is not held per instance;
        // errorCode 7 is ITEM_ALREADY_OWNED.
        new HabbyBusiness().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        JSONObject message = lastMessage();
        assertEquals("order-3", message.getString("orderId"));
        assertEquals(7, message.getInt("errorCode"));
        assertEquals("ITEM_ALREADY_OWNED", message.getString("error"));

        HabbyBusiness.buyProduct("gems_100", "order-4");
        // 99 is no known code, so it maps to UNKNOWN_ERROR; only one sent message names order-4,
        // so the order is answered once.
        new HabbyBusiness().onPurchasesUpdated(new BillingResult(99, ""), null);
        assertEquals("UNKNOWN_ERROR", lastMessage().getString("error"));
        assertEquals(1, Game.sent().stream().filter(s -> s.contains("order-4")).count());
    }
}
