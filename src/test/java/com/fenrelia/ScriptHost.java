package com.fenrelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the script's part in tests: starts AppActivity, calls in by name, and reads what reached
 * the engine's Lua bridge.
 */
public final class ScriptHost {
    public static ActivityController<AppActivity> launch() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    public static AppActivity start() {
        return launch().get();
    }

    public static String call(String script) {
        String ret = KYPlatform.call(script);
        idle();
        return ret;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the newest alert dialog and lets the click run.
     */
    public static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Each callback the bridge received, as "code#@$payload".
     */
    public static List<String> callbacks() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            out.add(item.msg.substring("KYPlatformCallback(".length(), item.msg.length() - 1));
        }
        return out;
    }
}
