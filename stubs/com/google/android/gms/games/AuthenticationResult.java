/*
 * Stand-in for the Play Games Services sign-in SDK, which is not served. See GamesSignInClient.
 */
package com.google.android.gms.games;

public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
