/*
 * Runs PlatformHelper's static calls under Robolectric: OS and build facts, the language code for
 * the default locale, the clipboard, and how a back press reaches the game script. Tests that
 * change the default locale restore it in finally, so later tests see the original.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;

import java.util.Locale;

import org.cocos2dx.javascript.service.PlatformHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Platform info, the clipboard and the back button. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHelperTest {
    @Test
    public void platformInfoNamesThisAndroid() {
        // These are exact values of this test environment and build, so changing the test SDK or
        // the app's build settings changes them.
        assertEquals("VANILLA_ICE_CREAM", PlatformHelper.getOSName());
        assertEquals("35", PlatformHelper.getOSVersion());
        assertEquals(1767097671, PlatformHelper.getBuildCode());
        assertEquals("1.41.9", PlatformHelper.getBuildVersion());
    }

    @Test
    public void sysLanguageMapsTheDefaultLocale() {
        Locale saved = Locale.getDefault();
        // The region splits Chinese: zh-CN gives 0, while zh-TW and zh-HK both give 1. pl-PL
        // expects the same 2 as en-GB.
        String[][] cases = {{"zh-CN", "0"}, {"zh-TW", "1"}, {"zh-HK", "1"}, {"en-GB", "2"}, {"ko-KR", "3"},
                {"ja-JP", "4"}, {"tr-TR", "15"}, {"id-ID", "10"}, {"pl-PL", "2"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(Locale.forLanguageTag(c[0]));
                assertEquals(c[0], c[1], PlatformHelper.getSysLanguage());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void copyToClipboardSetsThePrimaryClip() {
        // Starting the app first runs every service's init, PlatformHelper's included, before the
        // static call.
        AppActivity activity = Game.start().get();

        PlatformHelper.copyToClipboard("abc");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backKeyGoesToTheGame() {
        AppActivity activity = Game.start().get();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The empty argument comes from sendStringToGame with an empty value. isFinishing stays
        // false because AppActivity skips the default back handling.
        assertTrue(Game.sent().contains("PlatformManager.onBackPressed('')"));
        assertFalse(activity.isFinishing());
    }
}
