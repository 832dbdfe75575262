/*
 * Answers static device and build queries from the game: fixed build code and version, clipboard
 * writes, the Android release name and API level, and a numeric language index. It also forwards
 * the back button to the JS handler PlatformManager.onBackPressed. Only copyToClipboard needs the
 * Context that init stores in instance.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;

public class PlatformHelper extends SDKClass {
    public static final String TAG = "PlatformHelper";

    @SuppressLint("StaticFieldLeak")
    private static PlatformHelper instance = null;

    public static int getBuildCode() {
        return 1767097671;
    }

    public static String getBuildVersion() {
        return "1.41.9";
    }

    /**
     * "Copied Text" is only the clip's label, and text is the content; this needs init to have
     * run.
     */
    public static void copyToClipboard(String text) {
        Log.v(TAG, "copyToClipboard:" + text);
        ClipboardManager clipboard = (ClipboardManager) instance.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Finds the Build.VERSION_CODES constant whose value equals the running API level by
     * reflection, so SDK_INT 33 gives TIRAMISU. The loop never stops early, so the last match in
     * getFields order wins, and UNKNOWN stays when nothing matches.
     */
    public static String getOSName() {
        String out = "UNKNOWN";
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            try {
                if (field.getType() == int.class && field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
                    out = field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    public static String getOSVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Maps the default locale to a language index string by testing substrings of
     * "language-country" in a fixed order, where the first hit wins. "zh-CN" gives "0", "zh-HK"
     * and "zh-TW" give "1", "pt-BR" gives "8", and anything unmatched falls back to "2", the same
     * as English.
     */
    public static String getSysLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        language = language + "-" + country;
        if (language.contains("zh-CN")) {
            return "0";
        }
        if (language.contains("zh-HK")) {
            return "1";
        }
        if (language.contains("zh-TW")) {
            return "1";
        }
        if (language.contains("en")) {
            return "2";
        }
        if (language.contains("ko")) {
            return "3";
        }
        if (language.contains("ja")) {
            return "4";
        }
        if (language.contains("de")) {
            return "5";
        }
        if (language.contains("fr")) {
            return "6";
        }
        if (language.contains("es")) {
            return "7";
        }
        if (language.contains("pt")) {
            return "8";
        }
        if (language.contains("ru")) {
            return "9";
        }
        // Locale.getLanguage reports Indonesian with the legacy code "in", and the uppercase
        // country "ID" does not match "id", so the prefix test is what catches "in-ID".
        if (language.contains("id") || language.startsWith("in-")) {
            return "10";
        }
        if (language.contains("it")) {
            return "11";
        }
        if (language.contains("th")) {
            return "12";
        }
        if (language.contains("vi")) {
            return "13";
        }
        if (language.contains("ar")) {
            return "14";
        }
        if (language.contains("tr")) {
            return "15";
        }

        return "2";
    }

    @Override
    public void init(Context context) {
        super.init(context);
        instance = this;
    }

    /**
     * Passes the back press to the inherited sendStringToGame with an empty payload, leaving the
     * response to the JS handler.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        PlatformHelper.sendStringToGame(TAG, "PlatformManager.onBackPressed", "");
    }
}
