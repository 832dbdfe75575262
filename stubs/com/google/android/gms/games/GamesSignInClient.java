/*
 * Stand-in for the Play Games Services sign-in client, which is not served. There is no Google
 * account here: the player is not signed in, sign-in fails and no server auth code is handed out,
 * unless a test's own call to setPlayer says otherwise. Answers are play-services-tasks Tasks, whose
 * listeners run on the main looper.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static boolean signedIn = false;
    private static boolean canSignIn = false;
    private static String serverAuthCode = null;

    /** For tests only: the player's state, and the code requestServerSideAccess hands out (null: none). */
    public static void setPlayer(boolean isSignedIn, boolean isAbleToSignIn, String authCode) {
        signedIn = isSignedIn;
        canSignIn = isAbleToSignIn;
        serverAuthCode = authCode;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        if (!canSignIn) {
            return Tasks.forException(new IllegalStateException("No player can sign in on this device."));
        }
        signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!signedIn || serverAuthCode == null) {
            return Tasks.forException(new IllegalStateException("No server auth code for " + serverClientId));
        }
        return Tasks.forResult(serverAuthCode);
    }
}
