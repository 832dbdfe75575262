/*
 * Starts the AppsFlyer SDK when the Android process creates its Application, initialising it and
 * then sending the launch event, whose outcome is only logged.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

public class Application extends android.app.Application {
    private static final String LOG_TAG = Application.class.getSimpleName();

    @Override
    public  void  onCreate() {
        super.onCreate();
        // Init runs before start; the null listener registers no conversion-data callbacks here.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        // Failures are only logged, never retried.
        AppsFlyerLib.getInstance().start(this, "YOUR_APPSFLYER_DEV_KEY", new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                Log.d( LOG_TAG, "Launch failed to be sent:\n" + "Error code: " + errorCode + "\n" + "Error description: " + errorDescription);
            }
        });
    }
}
