/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge, which is not served. There is no script
 * engine here: the script the game would run is logged under this class's name, and that log is
 * what the game was sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
