package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's side in tests: starts the app as the host does and reads what the script was sent. */
final class Game {
    static ActivityController<AppActivity> start() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Runs what waits on the main looper (task listeners, billing answers), then lists the scripts sent. */
    static List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    /** The JSON of the last message sent to jsFunc. */
    static String last(String jsFunc) {
        List<String> scripts = sent().stream().filter(s -> s.startsWith(jsFunc + "('")).collect(Collectors.toList());
        if (scripts.isEmpty()) {
            throw new AssertionError("nothing sent to " + jsFunc);
        }
        String script = scripts.get(scripts.size() - 1);
        return script.substring(jsFunc.length() + 2, script.length() - 2);
    }
}
