package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Base of the services. The activity calls init, then setGLSurfaceView, and forwards its new
 * intents and back presses; answers reach the game's script as jsFunc('value').
 */
public class SDKClass {
    private Context context = null;

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setGLSurfaceView(GLSurfaceView surfaceView) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public static void sendStringToGame(final String tag, final String jsFunc, final String value) {
        Log.d(tag, "sendStringToGame jsFunc:" + jsFunc + " value:" + value);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsFunc + "('" + value + "')");
            }
        });
    }

    public static void sendJsonToGame(String tag, String jsFunc, JSONObject json) {
        sendStringToGame(tag, jsFunc, json.toString());
    }
}
