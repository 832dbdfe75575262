/*
 * Drives the game's service bridges under Robolectric and checks what each hands back: deep-link
 * intents, a bug-report mail intent, attribution ids and events, analytics events, a test-crash
 * toast, Play Games login answers and the device id. Each test first calls Game.start(), then
 * reads results from Robolectric's shadows (started activities, logs, toasts) or from the strings
 * Game.sent() and Game.last() return. The login tests first fix the player's state with
 * GamesSignInClient.setPlayer. Its flags decide whether signIn and requestServerSideAccess succeed
 * or fail.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.games.GamesSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.service.AppsFlyerManager;
import org.cocos2dx.javascript.service.FirebaseManager;
import org.cocos2dx.javascript.service.HabbySDKAPI;
import org.cocos2dx.javascript.service.MailManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Deep links, mail, attribution, analytics, Play Games login and the device id. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Returns just the message text of each entry captured for one tag, in the order written, so a
     * test can pick entries by index.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void viewIntentSendsItsUriToTheGame() {
        ActivityController<AppActivity> game = Game.start();

        // Only the ACTION_VIEW intent should reach the game; the ACTION_SEND one, with a different
        // URI, checks that other actions are dropped.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open?level=3")));
        game.newIntent(new Intent(Intent.ACTION_SEND, Uri.parse("mygame://other")));

        // Keeps only deep-link calls so other messages sent at start don't matter; a one-element
        // list proves the SEND intent produced none.
        List<String> deepLinks = Game.sent().stream().filter(s -> s.startsWith("DeepLinkManager.onDeepLink"))
                .collect(Collectors.toList());
        assertEquals(List.of("DeepLinkManager.onDeepLink('mygame://open?level=3')"), deepLinks);
    }

    @Test
    public void bugReportMailCarriesVersionAndUser() {
        AppActivity activity = Game.start().get();

        MailManager.sendEmail("1.2.3", "u42");

        // The mail is the next activity the shadow recorded as started, so sendEmail must start it
        // through this activity.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:bugreport@mail.example", mail.getDataString());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains("1.2.3") && subject.contains("u42"));
    }

    @Test
    public void attributionIdIsTheSdksOwn() {
        Game.start();

        String id = AppsFlyerManager.getId();
        assertFalse(id.isEmpty());
        // Only non-emptiness and stability across two calls are checked, not the id's form.
        assertEquals(id, AppsFlyerManager.getId());
    }

    /** The SDK's own debug log, which it writes from its own threads. */
    private static List<String> sdkEvents() {
        // Accepts any tag starting with "AppsFlyer_" and keeps only tracking sends.
        return ShadowLog.getLogs().stream().filter(log -> log.tag.startsWith("AppsFlyer_"))
                .map(log -> log.msg).filter(msg -> msg.contains("sendTrackingWithEvent: ")).collect(Collectors.toList());
    }

    @Test
    public void attributionEventsReachTheSdk() throws InterruptedException {
        Game.start();
        // The SDK writes the sendTrackingWithEvent lines that sdkEvents reads only while debug
        // logging is on; it is switched off again at the end.
        AppsFlyerLib.getInstance().setDebugLog(true);

        AppsFlyerManager.logEvent("level_up", "{\"level\":3}");
        AppsFlyerManager.logPurchase("gems_100", "inapp", "USD", 1.99f, true);
        // Malformed JSON is expected to be logged as an error under AppsFlyerManager.TAG, which
        // the assertion on ERROR entries checks.
        AppsFlyerManager.logEvent("broken", "{level");

        // Polls at most 100 times at 200 ms, about 20 s, stopping once two events appear, because
        // the SDK sends from its own threads.
        for (int i = 0; i < 100 && sdkEvents().size() < 2; i++) {
            Thread.sleep(200);
        }
        // The purchase shows up under the name af_purchase, not gems_100.
        assertEquals(2, sdkEvents().stream().filter(msg -> msg.endsWith(": level_up") || msg.endsWith(": af_purchase")).count());
        assertTrue(ShadowLog.getLogsForTag(AppsFlyerManager.TAG).stream().anyMatch(log -> log.type == Log.ERROR));
        AppsFlyerLib.getInstance().setDebugLog(false);
    }

    @Test
    public void analyticsEventKeepsValueTypes() {
        Game.start();

        // One field of each JSON kind: text stays String, 3 becomes Integer, 1.5 Double, true
        // Boolean, and the nested object passes as its JSON text.
        FirebaseManager.logEvent("stage", "{\"name\":\"forest\",\"level\":3,\"score\":1.5,\"won\":true,\"loot\":{\"gems\":2}}");
        FirebaseManager.setUserProperty("tier", "gold");

        // Entry 0 is the event and entry 1 the user property, so the two calls above must stay in
        // this order.
        String event = logs(FirebaseAnalytics.TAG).get(0);
        assertTrue(event, event.startsWith("logEvent stage:"));
        assertTrue(event, event.contains("name=forest (String)"));
        assertTrue(event, event.contains("level=3 (Integer)"));
        assertTrue(event, event.contains("score=1.5 (Double)"));
        assertTrue(event, event.contains("won=true (Boolean)"));
        assertTrue(event, event.contains("loot={\"gems\":2} (String)"));
        assertEquals("setUserProperty tier=gold", logs(FirebaseAnalytics.TAG).get(1));
    }

    @Test
    public void testCrashShowsAToast() {
        Game.start();

        FirebaseManager.crash();

        assertEquals("Test Crash", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the latest GMS message and checks its seq, which ties the answer to this call.
     */
    private static JSONObject login(int seq, boolean autoAuth) throws JSONException {
        HabbySDKAPI.loginGMS(seq, autoAuth);
        JSONObject message = new JSONObject(Game.last("HabbySdk.onRecGMSMessage"));
        assertEquals(seq, message.getInt("seq"));
        return message;
    }

    @Test
    public void loginOfASignedInPlayerSendsTheAuthCode() throws JSONException {
        Game.start();
        // Already signed in, so requestServerSideAccess hands out "auth-1" and the code is 0.
        GamesSignInClient.setPlayer(true, false, "auth-1");

        JSONObject message = login(11, false);
        assertEquals(0, message.getInt("code"));
        assertEquals("auth-1", message.getString("authCode"));
    }

    @Test
    public void loginAnswersEachWayItCanEnd() throws JSONException {
        Game.start();
        // Signed out and unable to sign in: without autoAuth the answer is code 2, and with it
        // signIn fails, giving code 1.
        GamesSignInClient.setPlayer(false, false, null);
        JSONObject message = login(12, false);
        assertEquals(2, message.getInt("code"));
        assertEquals("not authenticated.", message.getString("errorMsg"));

        message = login(13, true);
        assertEquals(1, message.getInt("code"));
        assertEquals("sign in failed.", message.getString("errorMsg"));

        // signIn succeeds and sets the player signed in, so the auth code follows and the code is
        // 0.
        GamesSignInClient.setPlayer(false, true, "auth-2");
        message = login(14, true);
        assertEquals(0, message.getInt("code"));
        assertEquals("auth-2", message.getString("authCode"));

        // Signed in, but requestServerSideAccess fails because no code is set, giving code 3.
        GamesSignInClient.setPlayer(true, false, null);
        message = login(15, false);
        assertEquals(3, message.getInt("code"));
        assertEquals("failed to retrieve authentication code.", message.getString("errorMsg"));
    }

    @Test
    public void deviceIdIsTheAndroidId() {
        AppActivity activity = Game.start().get();
        // Writes ANDROID_ID through the activity's content resolver so getDeviceId can read it
        // back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("a1b2c3", HabbySDKAPI.getDeviceId());
    }
}
