/*
 * Stand-in for the Play Games Services sign-in SDK, which is not served. See GamesSignInClient.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    public static void initialize(Context context) {
        Log.i("PlayGamesSdk", "initialize " + context.getPackageName());
    }
}
