/*
 * Robolectric tests of what AppActivity shows and answers. Each runs on a fresh activity from
 * GameTestBase and is driven through call(), which passes one action to JsBridge and then runs the
 * main looper. The content frame is checked as a stack: the game view, the launcher, then the
 * hidden web overlay. The tests pin the launcher's timing, the web overlay's states, orientation,
 * the page's file chooser and the storage-permission answer.
 */
package org.zalralia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.juejin.allgameB01.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends GameTestBase {
    private static final String URL = "https://example.org/help";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void startLaysLauncherOverGameAddsHiddenWebOverlayAndAsksForStorage() {
        start(null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Index 1 is the launcher, read before its timer runs so the same view can be checked
        // after it is removed.
        View launcher = content.getChildAt(1);
        View overlay = (View) activity.findViewById(R.id.webview1).getParent();
        assertEquals(3, content.getChildCount());
        assertEquals(2, content.indexOfChild(overlay));
        assertEquals(View.GONE, overlay.getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // Advancing the main looper by five seconds of fake time is enough for the launcher's
        // timer to run and take it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(launcher.getParent());
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void closeLauncherRemovesItBeforeItsTimerAndOnlyOnce() {
        start(null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View launcher = content.getChildAt(1);
        assertEquals("1", call("CloseLauncher", ""));
        assertNull(launcher.getParent());
        // A second close still answers "1" and removes nothing else: the game view and the overlay
        // stay.
        assertEquals("1", call("CloseLauncher", ""));
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void webOverlayLoadsOnceShowsAndHides() {
        start(null);
        WebView webView = activity.findViewById(R.id.webview1);
        View overlay = (View) webView.getParent();
        View closeButton = activity.findViewById(R.id.button1);
        // Two opens of one URL give one "loaded finished " log, because the test expects the
        // second open not to load the page again.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        assertEquals("1", call("OpenWebView", URL));
        call("OpenWebView", URL);
        assertEquals(URL, webView.getUrl());
        assertEquals(List.of("loaded finished "), logs("WebView"));

        // WebViewVisible shows or hides the whole overlay and WebViewBackVisible only its close
        // button. Hiding the overlay also leaves the page URL empty, while the button keeps its
        // last state.
        call("WebViewVisible", "1");
        call("WebViewBackVisible", "0");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, closeButton.getVisibility());
        call("WebViewBackVisible", "1");
        call("WebViewVisible", "0");
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("", webView.getUrl());
    }

    @Test
    public void closeButtonAndLoadErrorReportTheCloseToTheScript() {
        start(null);
        WebView webView = activity.findViewById(R.id.webview1);
        call("WebViewVisible", "1");
        activity.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(report("ReceiveCloseWebView", "customer")), reports());

        // A load error sends the same close report as the button and also hides the overlay.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports().size());
        assertEquals(report("ReceiveCloseWebView", "customer"), reports().get(1));
        assertEquals(View.GONE, ((View) webView.getParent()).getVisibility());
    }

    @Test
    public void orientationIsReadAndRequested() {
        start(null);
        // The default qualifiers are portrait, answered as "1"; after the +land configuration
        // change the answer is "0".
        assertEquals("1", call("GetOrientation", ""));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals("0", call("GetOrientation", ""));

        // V asks for sensor portrait and H for sensor landscape, so the device may still turn
        // within each.
        call("ChangeOrientation", "V");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        call("ChangeOrientation", "H");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void fileChooserAnswersThePageThroughTheActivityResult() {
        start(null);
        WebView webView = activity.findViewById(R.id.webview1);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        Uri first = Uri.parse("content://media/1");
        Uri second = Uri.parse("content://media/2");
        ClipData several = ClipData.newRawUri("", first);
        several.addItem(new ClipData.Item(second));

        // Passing null params checks that the chooser opens without them.
        chrome.onShowFileChooser(webView, answers::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(first));
        chrome.onShowFileChooser(webView, answers::add, null);
        Intent multiple = new Intent();
        multiple.setClipData(several);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, multiple);
        chrome.onShowFileChooser(webView, answers::add, null);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // Opening a chooser while one is still unanswered answers the pending callback with null.
        // Five opens and three results give four answers: the fourth is null and the fifth is
        // still waiting.
        chrome.onShowFileChooser(webView, answers::add, null);
        chrome.onShowFileChooser(webView, answers::add, null);

        assertEquals(4, answers.size());
        assertArrayEquals(new Uri[]{first}, answers.get(0));
        assertArrayEquals(new Uri[]{first, second}, answers.get(1));
        assertNull(answers.get(2));
        assertNull(answers.get(3));
    }

    @Test
    public void refusedStoragePermissionShowsTheToast() {
        start(null);
        // Only a refusal shows the toast. Granted shows none, while a denial and an empty answer,
        // as when the request is cut off, each show one.
        activity.onRequestPermissionsResult(101, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(101, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Select a picture", ShadowToast.getTextOfLatestToast());
    }
}
