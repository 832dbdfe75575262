/*
 * Forwards analytics calls to the AppsFlyer SDK through static methods. Each method reads the
 * instance that init stores, so init must run before any of them. logEvent turns a JSON object
 * string into a key-value map, and logPurchase builds a fixed af_purchase map. Both send their map
 * with the application context.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerManager extends SDKClass {
    public static final String TAG = "AppsFlyerManager";

    @SuppressLint("StaticFieldLeak")
    public static AppsFlyerManager instance;

    public static String getId() {
        // Reads the device's AppsFlyer ID through the stored instance's context, then logs and
        // returns it unchanged.
        String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(instance.getContext());
        Log.d(TAG, "getId afId:" + afId);
        return afId;
    }

    public static void logEvent(final String eventName, final String jsonStr) {
        try {
            Log.d(TAG, "logEvent:" + eventName + " jsonStr:" + jsonStr);
            JSONObject object = new JSONObject(jsonStr);
            HashMap<String, Object> dataMap = new HashMap<>();
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Copies each top-level value as org.json gives it back, so a nested object or
                // array stays a JSONObject or JSONArray in the map.
                dataMap.put(key, object.get(key));
            }
            AppsFlyerLib.getInstance().logEvent(instance.getContext().getApplicationContext(), eventName, dataMap);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void logPurchase(String itemSku, String itemType, String currency, float price, boolean isSandBox) {
        Log.d(TAG, "logPurchase itemSku:" + itemSku + " itemType:" + itemType + " currency:" + currency + " revenue:" + price + " isSandBox:" + isSandBox);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", itemSku);
        eventValue.put("af_content_type", itemType);
        eventValue.put("af_currency", currency);
        // Price goes into the map as a boxed Float. Unlike logEvent, this method has no try block,
        // so an exception from the SDK reaches the caller.
        eventValue.put("af_revenue", price);
        eventValue.put("isSandBox", isSandBox);
        AppsFlyerLib.getInstance().logEvent(instance.getContext().getApplicationContext(), "af_purchase", eventValue);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Storing this object lets the static methods reach a Context.
        instance = this;
        Log.d(TAG, "init");
    }
}
