/*
 * Stand-in for Firebase Analytics: served, but its POMs name AAR dependencies as jars, so it does
 * not resolve under Maven. Nothing is sent anywhere; each event and user property is logged with
 * the type of each value it carries.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent " + name + ":");
        for (String key : params.keySet()) {
            Object value = params.get(key);
            text.append(' ').append(key).append('=').append(value)
                    .append(" (").append(value == null ? "null" : value.getClass().getSimpleName()).append(')');
        }
        Log.i(TAG, text.toString());
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}
