package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.javascript.service.AppsFlyerManager;
import org.cocos2dx.javascript.service.DeepLinkManager;
import org.cocos2dx.javascript.service.FirebaseManager;
import org.cocos2dx.javascript.service.QualityManager;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The launch: the host creates the manifest's Application, which starts the AppsFlyer SDK, then
 * AppActivity, which starts each service. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void applicationThenActivityStartEachService() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        // The SDK notes the start it was given, and where it came from.
        String firstLaunch = app.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("first_launch", "");
        assertTrue(firstLaunch, firstLaunch.contains("\"start_with\":\"application\""));
        // The SDK's own log shows the launch it sends when the game comes to the foreground.
        AppsFlyerLib.getInstance().setDebugLog(true);

        AppActivity activity = Game.start().get();
        AppsFlyerLib.getInstance().setDebugLog(false);

        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, AppsFlyerManager.instance.getContext());
        assertSame(activity, DeepLinkManager.instance.getContext());
        assertSame(activity, FirebaseManager.instance.getContext());
        assertTrue(ShadowLog.getLogsForTag(QualityManager.TAG).stream().anyMatch(log -> log.msg.startsWith("deviceLevel:")));
    }
}
