/*
 * Sends event logs and user properties to Firebase Analytics through static methods. init stores
 * this object and the FirebaseAnalytics handle in static fields that every other method reads, so
 * it must run first. logEvent turns a flat JSON object string into a typed Bundle before sending
 * it.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONObject;

public class FirebaseManager extends SDKClass {
    public static final String TAG = "FirebaseManager";

    @SuppressLint("StaticFieldLeak")
    public static FirebaseManager instance;
    /**
     * Created from the init context and shared by logEvent and setUserProperty.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Despite the name, this only queues a "Test Crash" toast onto the UI thread.
     */
    public static void crash() {
        ((Activity) instance.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance.getContext(), "Test Crash", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logEvent(final String eventName, final String jsonStr) {
        try {
            Log.d(TAG, "logEvent:" + eventName + " jsonStr:" + jsonStr);
            JSONObject object = new JSONObject(jsonStr);
            final Bundle bundle = new Bundle();
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = object.get(key);
                // Picks the Bundle setter from the parsed value's runtime type. For example,
                // {"lvl":3,"ok":true} gives putInt("lvl",3) and putBoolean("ok",true).
                if (obj instanceof String) {
                    bundle.putString(key, object.getString(key));
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, object.getInt(key));
                } else if ((obj instanceof Float) || (obj instanceof Double)) {
                    bundle.putDouble(key, object.getDouble(key));
                } else if (obj instanceof Boolean) {
                    bundle.putBoolean(key, object.getBoolean(key));
                } else {
                    Log.e(TAG, "unhandled type: " + obj.getClass() + " logEvent:" + key + ":" + obj);
                    bundle.putString(key, object.getString(key));
                }
            }
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void setUserProperty(final String name, final String value) {
        try {
            Log.d(TAG, "setUserProperty:" + name + " value:" + value);
            // Inside the try, a failure such as a call before init has set the handle is logged
            // instead of thrown.
            mFirebaseAnalytics.setUserProperty(name, value);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        instance = this;
        // Storing the app's FirebaseAnalytics object here is what makes logEvent and
        // setUserProperty work.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Log.d(TAG, "init");
    }
}
