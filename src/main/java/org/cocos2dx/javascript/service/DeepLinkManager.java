/*
 * Forwards deep links to the game: after init stores this object in the static instance, each view
 * intent that carries a data URI and reaches onNewIntent is passed to the game as its string form.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DeepLinkManager extends SDKClass {

    public static final String TAG = "DeepLinkManager";

    /**
     * Holds the last object whose init ran, and stays null until then.
     */
    @SuppressLint("StaticFieldLeak")
    public static DeepLinkManager instance;

    @Override
    public void init(Context context) {
        super.init(context);
        instance = this;
        Log.d(TAG, "init");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String intentAction = intent.getAction();
        Uri appLinkData = intent.getData();
        Log.d(TAG, "onNewIntent: " + intentAction + " appLinkData: " + appLinkData);
        // Intents with other actions, or with no data, are only logged.
        if (Intent.ACTION_VIEW.equals(intentAction) && appLinkData != null) {
            String incomingUrl = appLinkData.toString();
            Log.d(TAG, "incomingUrl: " + incomingUrl);
            sendStringToGame(TAG,"DeepLinkManager.onDeepLink", incomingUrl);
        }
    }
}
