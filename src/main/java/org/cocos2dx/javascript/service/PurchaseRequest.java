package org.cocos2dx.javascript.service;

import com.android.billingclient.api.SkuDetails;

/**
 * One purchase of a product for a game order. It runs once the product's details were looked
 * up; skuDetails stays null when the store does not list the product.
 */
abstract class PurchaseRequest implements Runnable {
    final String orderId;
    final String productId;
    SkuDetails skuDetails = null;

    PurchaseRequest(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
