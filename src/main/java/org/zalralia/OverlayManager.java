/*
 * Manages two views layered over the game activity: a full-screen launcher shown at attach and
 * removed after a delay or on request, and a hidden customer panel holding a WebView and a close
 * button. attachActivity must be called before the other public methods, since they post work
 * through the stored activity. View changes run on the UI thread via runOnUiThread, and the
 * delayed launcher removal uses a main-looper Handler. When the page asks for a file, an image
 * chooser starts with request code 100, and the host must pass the activity result to
 * handleFileChooserResult to answer the WebView's callback.
 */
package org.zalralia;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.juejin.allgameB01.R;

import org.cocos2dx.javascript.AppActivity;

public class OverlayManager {
    private static OverlayManager instance;
    /**
     * Set by attachActivity. removeLauncher, loadCustomerUrl and both visibility setters call
     * runOnUiThread on it, so they throw NullPointerException if called before attach.
     */
    private AppActivity activity = null;
    /**
     * Non-null only while a launcher is attached; removeLauncher resets it, so a later
     * showLauncher inflates a fresh one.
     */
    private View launcherView = null;
    private View customerView = null;
    private WebView webView = null;
    private ImageButton closeButton = null;

    /**
     * The pending WebView file request; at most one is held. It is set in onShowFileChooser and
     * cleared once handleFileChooserResult has answered it.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Bound to the main looper and used only for the delayed launcher dismissal.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the customer panel once: full-screen over the activity's content, hidden at first,
     * with its WebView and close button looked up and wired. The early return keeps repeated
     * attachActivity calls from adding a second panel.
     */
    private void initCustomerView(){
        if(customerView != null) return;
        customerView =LayoutInflater.from(activity).inflate(R.layout.customer, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER; // 设置浮窗位置

        activity.addContentView(customerView, params);
        customerView.setVisibility(View.GONE);

        webView = customerView.findViewById(R.id.webview1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 启用DomStorage
        webSettings.setDatabaseEnabled(true); // 启用数据库
        // No cache is used, so each load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        closeButton = customerView.findViewById(R.id.button1);
        // A click only reports the close event; the panel stays visible until
        // setCustomerVisible(false) is called.
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                notifyCustomerClosed();
            }
        });
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("WebView", "loaded finished ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 处理加载错误
                Log.e("WebView", "loaded error: " + description + " URL:" + failingUrl);
                // On a load error the panel reports itself closed and then hides.
                notifyCustomerClosed();
                setCustomerVisible(false);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;

                // 打开文件选择器
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Multiple selection is allowed; handleFileChooserResult reads the returned
                // ClipData for that case.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                activity.startActivityForResult(Intent.createChooser(intent, "Select a picture"), 100);
                return true;
            }
        });
    }

    private void notifyCustomerClosed(){
        EventReporter.report("ReceiveCloseWebView", "customer");
    }

    public static OverlayManager getInstance(){
        if(instance == null){
            instance = new OverlayManager();
        }
        return instance;
    }

    private void dismissLauncher(){
        removeLauncher();
    }

    /**
     * Adds the launcher on the UI thread, inflating it only if none is attached, and schedules its
     * removal after durationSeconds on the main handler. The multiplication is done in long, and
     * attachActivity passes 5, giving 5000 ms. The removal is scheduled even when a launcher
     * already existed.
     */
    private void showLauncher(int durationSeconds){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(launcherView == null){
                    launcherView = LayoutInflater.from(activity).inflate(R.layout.launcher, null);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,  // 或者指定宽度
                            ViewGroup.LayoutParams.MATCH_PARENT   // 或者指定高度
                    );
                    params.gravity = Gravity.CENTER; // 设置浮窗位置

                    activity.addContentView(launcherView, params);

                }
            }
        });
        handler.postDelayed(this::dismissLauncher, durationSeconds * 1000L);
    }

    // 处理文件选择结果
    public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && fileChooserCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 处理多个文件选择
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else {
                    // 只选择了一个文件
                    results = new Uri[]{data.getData()};
                }
            }
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        }
    }

    public void attachActivity(Activity activity){
        // Casts to AppActivity, so any other Activity throws ClassCastException. The launcher and
        // its removal timer start before the customer panel is built.
        this.activity = (AppActivity)activity;
        // 显示启动画面
        showLauncher(5);
        initCustomerView();
    }

    /**
     * Once launcherView is null, further calls do nothing. While the activity is finishing, the
     * view is not removed and launcherView stays set.
     */
    public void removeLauncher(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(launcherView != null && activity != null && !activity.isFinishing()) {
                    ViewGroup parent = (ViewGroup) launcherView.getParent();
                    if (parent != null) {
                        parent.removeView(launcherView);
                    }
                    launcherView = null;
                }
            }
        });
    }

    /**
     * Handles request code 101 only. An empty grant array, as when the request is interrupted,
     * counts as denied and also shows the toast.
     */
    public void handlePermissionResult(int requestCode, String permissions[], int[] grantResults){
        if (requestCode == 101) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(activity, "Select a picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * WebView methods are called on the UI thread. Reloading is skipped when the current URL
     * equals url, so repeated OpenWebView calls with the same address keep the page as it is.
     * Before the panel exists, nothing is loaded.
     */
    public void loadCustomerUrl(String url){
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(webView != null && customerView != null) {
                    String currentUrl = webView.getUrl();
                    if (currentUrl == null || !currentUrl.equals(url)) {
                        webView.loadUrl(url);
                    }
                }
            }
        });
    }

    /**
     * Assumes attachActivity has built the panel: customerView and webView are used here without
     * null checks.
     */
    public void setCustomerVisible(boolean visible){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(visible){
                    customerView.setVisibility(View.VISIBLE);
                }else{
                    customerView.setVisibility(View.GONE);
                    webView.loadUrl("");
                }
            }
        });
    }

    /**
     * Toggles only the close button inside the panel; GONE also removes it from layout. This needs
     * the panel built by attachActivity, since closeButton is not null-checked.
     */
    public void setCloseButtonVisible(boolean visible){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(visible) {
                    closeButton.setVisibility(View.VISIBLE);
                }else{
                    closeButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
