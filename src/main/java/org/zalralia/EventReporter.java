/*
 * Sends actions to the game script and offers four separate emulator checks over android.os.Build
 * fields. report casts the context held in SDKWrapper to Cocos2dxActivity, so the game activity
 * must be stored there, and it queues the script on the engine's GL thread.
 */
package org.zalralia;

import android.os.Build;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/** Reports to the game script, and tells an emulator from a device. */
public class EventReporter {

    /** Calls the script's window.revJavaMessage(action, value) on the engine's GL thread. */
    public static void report(String action, String value) {
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        // JSONObject.quote escapes quotes, backslashes and newlines, so the value a "b", newline,
        // c reaches the script as the one string argument "a \"b\"\nc".
        String script = "window.revJavaMessage(" + JSONObject.quote(action) + "," + JSONObject.quote(value) + ")";
        activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator");
    }

    public static boolean looksLikeEmulator() {
        return Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static boolean hasEmulatorTraits() {
        return Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.PRODUCT.contains("sdk");
    }

    public static boolean matchesEmulatorSignature() {
        // Brand and device must both start with generic; a generic brand alone gives false.
        return (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
