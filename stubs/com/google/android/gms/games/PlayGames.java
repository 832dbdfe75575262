/*
 * Stand-in for the Play Games Services sign-in SDK, which is not served. See GamesSignInClient.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }
}
