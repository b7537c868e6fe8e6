/*
 * Hosts AppActivity under Robolectric for the tests. start builds it through create, start and
 * resume with setup(); call plays the script's part through JsBridge.handleJsMessage; reports
 * reads back the scripts that the bridge stub logs. OverlayManager's static instance is cleared
 * before each test so that its overlays go onto that test's activity.
 */
package org.zalralia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as Android does, and plays the game script's part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.FileImageDecoder.class)
public abstract class GameTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /** A fresh process: the overlays are laid over each test's own activity. */
    @Before
    public void freshOverlays() throws Exception {
        setField(OverlayManager.class, null, "instance", null);
    }

    protected void start(Intent intent) {
        // With a null intent Robolectric uses a default launch intent. A given intent, as in the
        // EngageLab test, becomes the activity's getIntent().
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    /** One action from the script, then the UI thread runs what it posted. */
    protected static String call(String action, String param) {
        // The test thread is Robolectric's main thread, so the call runs as if on the UI thread.
        // idle then runs the tasks that are due, including reports queued through the GL-thread
        // stub.
        String answer = JsBridge.handleJsMessage(action, param);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The scripts the engine was asked to evaluate, oldest first. */
    protected static List<String> reports() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    protected static String report(String action, String value) {
        // Builds the expected text without escaping, so it suits only values with no quotes,
        // backslashes or control characters.
        return "window.revJavaMessage(\"" + action + "\",\"" + value + "\")";
    }

    /**
     * A null target sets a static field.
     */
    protected static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Robolectric's legacy decoder lacks SDK 35's file entry, which MediaStore.insertImage takes. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) {
            // Opens a stream on the descriptor and goes through the shadow's stream entry with a
            // 4096-byte buffer.
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
        }
    }
}
