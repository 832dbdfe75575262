/*
 * Opens the user's email app with a bug-report draft whose subject carries the game version and
 * user ID, using the Context that init stores in instance.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MailManager extends SDKClass {
    public static final String TAG = "MailManager";

    @SuppressLint("StaticFieldLeak")
    private static MailManager instance = null;

    /**
     * ACTION_SENDTO with a mailto URI limits handlers to email apps; if none is installed,
     * startActivity throws and the error is only logged. Version 1.2 and user 42 give "SssnakeBug
     * Report ver: 1.2 UserId: 42".
     */
    public static void sendEmail(String version, String userId) {
        String subject = "SssnakeBug Report ver: " + version + " UserId: " + userId;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:bugreport@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            instance.getContext().startActivity(intent);
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
        super.init(context);
        instance = this;
    }
}
