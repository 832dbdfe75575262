/*
 * Starts the game screen. The activity sets a Cocos2dxGLSurfaceView as its content, then hands
 * each of the eight services first the activity and then that surface. Later it forwards each new
 * intent and back press to them. The services array fixes the order of every one of these calls.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.service.AppsFlyerManager;
import org.cocos2dx.javascript.service.DeepLinkManager;
import org.cocos2dx.javascript.service.FirebaseManager;
import org.cocos2dx.javascript.service.HabbyBusiness;
import org.cocos2dx.javascript.service.HabbySDKAPI;
import org.cocos2dx.javascript.service.MailManager;
import org.cocos2dx.javascript.service.PlatformHelper;
import org.cocos2dx.javascript.service.QualityManager;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The launcher activity: shows the game's surface and hands it, new intents and back presses to
 * each service.
 */
public class AppActivity extends Activity {
    /**
     * A new activity instance builds new service objects, so init and setGLSurfaceView run again
     * on fresh instances.
     */
    private final SDKClass[] services = {new AppsFlyerManager(), new DeepLinkManager(), new FirebaseManager(),
            new HabbyBusiness(), new HabbySDKAPI(), new MailManager(), new PlatformHelper(), new QualityManager()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView surfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(surfaceView);
        // There are two loops rather than one, so that every service has its context before any of
        // them receives the surface.
        for (SDKClass service : services) {
            service.init(this);
        }
        for (SDKClass service : services) {
            service.setGLSurfaceView(surfaceView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not change what getIntent() returns, so services must read the new
        // intent from this argument.
        super.onNewIntent(intent);
        for (SDKClass service : services) {
            service.onNewIntent(intent);
        }
    }

    /** The game decides what back does; the activity does not finish itself. */
    @Override
    public void onBackPressed() {
        // Without a call to super, the default back handling never runs; each service is told, in
        // array order, and nothing else happens.
        for (SDKClass service : services) {
            service.onBackPressed();
        }
    }
}
