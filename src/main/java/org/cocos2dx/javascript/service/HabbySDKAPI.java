/*
 * Bridges Google Play Games sign-in to the Cocos JavaScript layer. The game calls loginGMS with a
 * sequence number, and the result, including a server auth code on success, goes back as JSON to
 * the JS function HabbySdk.onRecGMSMessage. The state of a login lives in the static
 * loginJsonObject, which loginGMS recreates on every call. Every asynchronous callback compares
 * its seq with it, so results from an older login are dropped. The flow is isAuthenticated, then
 * signIn if allowed, then getAuthCode, and each final branch calls loginCallback, which hands the
 * JSON to sendJsonToGame. init must run first, since the static methods reach the Activity through
 * instance.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class HabbySDKAPI extends SDKClass {
    public static final String TAG = "HabbySDKAPI";

    /**
     * Set by init; every static method here reads the Activity or Context through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static HabbySDKAPI instance = null;
    /**
     * OAuth 2.0 web client ID sent with the server-side access request; the auth code that comes
     * back is issued for this client.
     */
    private static final String OAUTH_2_WEB_CLIENT_ID = "YOUR_OAUTH_2_WEB_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Shared result of the current login with keys seq, code, errorMsg and authCode. Code 0 is
     * success, 1 is a failed interactive sign-in, 2 is not signed in with autoAuth off, and 3 is a
     * failed auth code request. Only loginGMS replaces the object; callbacks change it in place.
     */
    @SuppressLint("StaticFieldLeak")
    private static JSONObject loginJsonObject = null;

    /**
     * Requests a server auth code for the signed-in player and records the outcome under login
     * seq. It is reached only after isAuthenticated or signIn has succeeded, and it always ends
     * with loginCallback unless the seq no longer matches or an exception is thrown.
     */
    public static void getAuthCode(final int seq) {
        final Activity act = (Activity)instance.getContext();
        final GamesSignInClient gsic = PlayGames.getGamesSignInClient(act);
        gsic.requestServerSideAccess(OAUTH_2_WEB_CLIENT_ID, /* forceRefreshToken= */ false)
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            // A newer loginGMS call has replaced loginJsonObject with a different
                            // seq, so this late result belongs to an abandoned login and is not
                            // reported.
                            if (seq != loginJsonObject.getInt("seq")) {
                                Log.d(TAG, "loginGMS seq:" + seq + " getAuthCode skip handle another login callback of seq:" + seq);
                                return;
                            }
                            Log.d(TAG,"loginGMS seq:" + seq + " getAuthCode success:" + task.isSuccessful());
                            if (task.isSuccessful()) {
                                String serverAuthCode = task.getResult();
                                loginJsonObject.put("code", 0);
                                loginJsonObject.put("authCode", serverAuthCode);
                            } else {
                                // The exception is only logged; the game sees code 3 with a fixed
                                // message and no detail.
                                loginJsonObject.put("code", 3);
                                loginJsonObject.put("errorMsg", "failed to retrieve authentication code.");
                                Throwable exception = task.getException();
                                if (exception != null) {
                                    Log.e(TAG, "Failed to retrieve authentication code: " + exception.getMessage());
                                } else {
                                    Log.e(TAG, "Failed to retrieve authentication code: Unknown error");
                                }
                            }
                            loginCallback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, or an empty string if the lookup throws, for example
     * when init has not run and instance is null.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String androidId = "";
        try {
            ContentResolver contentResolver = instance.getContext().getContentResolver();
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Sends whatever loginJsonObject holds at that moment, so callers fill in code and errorMsg or
     * authCode first.
     */
    public static void loginCallback() {
        sendJsonToGame("HabbySdk.onRecGMSMessage", loginJsonObject);
    }

    /**
     * Starts a login attempt identified by seq; autoAuth decides whether an unauthenticated player
     * gets the interactive sign-in or an immediate code 2. Trace: not authenticated, autoAuth
     * true, signIn fails gives code 1 "sign in failed."; already authenticated goes to getAuthCode
     * and ends in code 0 or 3.
     */
    public static void loginGMS(final int seq, final boolean autoAuth) {
        Log.d(TAG, "loginGMS start seq:" + seq + " autoAuth:" + autoAuth);
        try {
            // A fresh object per call is what makes the seq checks work, and the defaults ensure
            // every key exists even on early error paths.
            loginJsonObject = new JSONObject();
            loginJsonObject.put("seq", seq);
            loginJsonObject.put("code", 0);
            loginJsonObject.put("errorMsg", "");
            loginJsonObject.put("authCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Activity act = (Activity)instance.getContext();
        final GamesSignInClient gsic = PlayGames.getGamesSignInClient(act);
        gsic.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(Task<AuthenticationResult> task) {
                // A failed isAuthenticated task counts as not authenticated, so it takes the
                // sign-in or code 2 path instead of reporting an error.
                boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());
                Log.d(TAG, "loginGMS onComplete seq:" + seq + " isAuthenticated:" + isAuthenticated);
                try {
                    if (seq != loginJsonObject.getInt("seq")) {
                        Log.d(TAG, "loginGMS skip handle another login callback of seq:" + seq);
                        return;
                    }
                    if (!isAuthenticated) {
                        if (autoAuth) {
                            gsic.signIn()
                                 .addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                                        @Override
                                        public void onComplete(Task<AuthenticationResult> task) {
                                            Log.d(TAG, "loginGMS seq:" + seq + " signIn successful:" + task.isSuccessful());
                                            if (task.isSuccessful()) {
                                                // No seq check here because getAuthCode performs its
                                                // own before touching loginJsonObject.
                                                getAuthCode(seq);
                                            } else {
                                                try {
                                                    if (seq != loginJsonObject.getInt("seq")) {
                                                        Log.d(TAG, "loginGMS seq:" + seq + " signIn skip handle another login callback of seq:" + seq);
                                                        return;
                                                    }
                                                    loginJsonObject.put("code", 1);
                                                    loginJsonObject.put("errorMsg", "sign in failed.");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Sits after the catch, so even if writing the error
                                                // fields throws, the game still gets a message; only
                                                // the seq mismatch return skips it.
                                                loginCallback();
                                            }
                                        }
                                 });
                        } else {
                            try {
                                // Still inside the seq check made above, so no second check is
                                // needed before reporting code 2.
                                loginJsonObject.put("code", 2);
                                loginJsonObject.put("errorMsg", "not authenticated.");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // not sign in
                            loginCallback();
                        }
                    } else {
                        getAuthCode(seq);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues jsFunc('<json>') for evaluation through runOnGLThread, moving the call off the main
     * thread where the Play Games listeners run. The JSON goes in as a single-quoted string
     * literal, so the JS handler receives text to parse. The object is turned into text when the
     * runnable executes, so it reflects its contents at that moment.
     */
    public static void sendJsonToGame(final String jsFunc, final JSONObject json) {
        Log.d(TAG, "sendJsonToGame jsFunc:" + jsFunc + " json:" + json.toString());
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsFunc + "('" + json + "')");
            }
        });
    }

    /**
     * Stores the shared instance and initializes the Play Games SDK with the application context;
     * this must precede any login call.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        instance = this;
        PlayGamesSdk.initialize(getContext().getApplicationContext());
    }
}
