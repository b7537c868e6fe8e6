/*
 * Checks what reaches the game script, reading each report back from the log the bridge stub
 * writes. It covers the emulator check, the clipboard and saving a picture to the gallery.
 */
package org.zalralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;

public class EventReporterTest extends GameTestBase {

    @Test
    public void reportHandsTheScriptBothStringsWhole() {
        start(null);
        EventReporter.report("Say", "a \"b\"\nc");
        shadowOf(Looper.getMainLooper()).idle();
        // The quotes in the value turn into \" and the newline into \n inside one JSON string
        // argument.
        assertEquals(List.of("window.revJavaMessage(\"Say\",\"a \\\"b\\\"\\nc\")"), reports());
    }

    @Test
    public void checkIsEmulatorReportsWhetherAnyCheckMatches() {
        start(null);
        Runnable[] devices = {
                () -> { },
                () -> ShadowBuild.setFingerprint("generic/sdk_phone/generic:15"),
                () -> ShadowBuild.setModel("Android SDK built for x86"),
                () -> ShadowBuild.setHardware("ranchu"),
                () -> ShadowBuild.setBrand("generic"),
                () -> { ShadowBuild.setBrand("generic"); ShadowBuild.setDevice("generic_x86"); },
        };
        for (Runnable device : devices) {
            ShadowBuild.reset();
            device.run();
            // The call answers ""; the result comes as a report, "1" or "0", one per case in
            // order.
            assertEquals("", call("CheckIsEmulator", ""));
        }
        String no = report("CheckIsEmulator", "0");
        String yes = report("CheckIsEmulator", "1");
        // A generic brand alone is not enough. With a generic device too the check matches, as do
        // the fingerprint, model and hardware cases.
        assertEquals(List.of(no, yes, yes, yes, no, yes), reports());
    }

    @Test
    public void clipboardKeepsWhatTheScriptCopied() {
        start(null);
        assertEquals("", call("GetClipboardContent", ""));
        call("CopyToClipboard", "hello");
        assertEquals("hello", call("GetClipboardContent", ""));
        ClipboardManager clipboard = (ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse("content://media/1")));
        // A clip holding a URI rather than text reads back as "".
        assertEquals("", call("GetClipboardContent", ""));
        // Only the copy reports, with 1063; reading the clipboard reports nothing.
        assertEquals(List.of(report("CopyToClipboard", "1063")), reports());
    }

    @Test
    public void savePictureInsertsTheImageIntoTheGalleryOrReportsTheFailure() {
        start(null);
        call("SavePicture", "{\"path\": \"examples/picture.png\", \"filename\": \"x.png\"}");
        call("SavePicture", "{\"path\": \"examples/none.png\", \"filename\": \"x.png\"}");
        call("SavePicture", "{\"path\": \"examples/picture.png\"}");
        call("SavePicture", "examples/picture.png");
        String failed = report("SavePicture", "1206");
        // Only the first call has an existing file and a filename, and it reports 1205. A missing
        // file, a missing filename and a bare path each report 1206.
        assertEquals(List.of(report("SavePicture", "1205"), failed, failed, failed), reports());

        ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
        ContentValues image = gallery.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        assertEquals("x.png", image.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // The first insert goes to the external images table with display name x.png, and no row
        // is deleted.
        assertTrue(gallery.getDeletedUris().isEmpty());
    }
}
