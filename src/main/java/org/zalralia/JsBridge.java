/*
 * Routes string commands from the game's script layer to native Android services and returns a
 * string answer for each. initSdks must run first, because it sets up SDKWrapper, whose context
 * handleJsMessage reads on every call. It also sets up ConfigStore, SdkHelper and the EngageLab
 * bootstrap. Configuration values come from ConfigStore, with a per-key default when lookup
 * throws. Attribution events go to Adjust, and web panel and launcher commands go to
 * OverlayManager. The emulator check, clipboard write and picture save report their outcome
 * through EventReporter and return an empty string.
 */
package org.zalralia;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.io.FileNotFoundException;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalralia.engagelab.EngageLabBootstrap;
import org.zalralia.engagelab.EngageLabManager;

public class JsBridge {

    /**
     * SDKWrapper is initialized first; handleJsMessage later casts and uses its context, so this
     * must complete before any script message is handled.
     */
    public static void initSdks(Activity activity) {
        SDKWrapper.getInstance().init(activity);
        ConfigStore.getInstance().init(activity);
        SdkHelper.init(activity);
        EngageLabBootstrap.init(activity);
    }

    /**
     * Dispatches one action and returns its string result. Unknown actions, and cases that leave
     * their block without returning, end at the final empty-string return. action must be
     * non-null, since switching on a null String throws NullPointerException.
     */
    public static String handleJsMessage(String action, String param) {
        Log.d("调用revJsMessage", "操作： " + action + " , 参数： " + param);
        // The cast runs before the switch, so every action, not only the orientation ones that use
        // it, needs the wrapper's context to be a Cocos2dxActivity or a ClassCastException is
        // thrown.
        Cocos2dxActivity activity = (Cocos2dxActivity) SDKWrapper.getInstance().getContext();
        SDKWrapper sdkWrapper = SDKWrapper.getInstance();
        switch (action) {
            // Returns whatever SdkHelper.uuid holds at the moment of the call.
            case "GetUUid" -> {
                return SdkHelper.uuid;
            }
            case "GetEnvironment" -> {
                return "2";
            }
            // The ConfigStore lookups below share one pattern: any exception is logged and
            // replaced by a fixed default that differs per key. The default is empty for adKey and
            // nation, "B" for projectCode, and "1" for brandId, projectId and packageId.
            case "GetAdjustKey" -> {
                try {
                    return ConfigStore.getInstance().getValue("adKey");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            case "WebViewVisible" ->{
                // Any value other than "1" hides the view. param must be non-null or equals
                // throws.
                if(param.equals("1")){
                    OverlayManager.getInstance().setCustomerVisible(true);
                }else{
                    OverlayManager.getInstance().setCustomerVisible(false);
                }
                return "1";
            }
            // Same rule as WebViewVisible: only "1" shows the close button, anything else hides
            // it, and a null param throws.
            case "WebViewBackVisible" -> {
                if (param.equals("1")) {
                    OverlayManager.getInstance().setCloseButtonVisible(true);
                } else {
                    OverlayManager.getInstance().setCloseButtonVisible(false);
                }
                return "1";
            }
            // Removes the launcher early; the delayed removal that OverlayManager scheduled at
            // attach then finds launcherView null and does nothing.
            case "CloseLauncher" -> {
                OverlayManager.getInstance().removeLauncher();
                return "1";
            }
            case "GetProjectCode" -> {
                try {
                    return ConfigStore.getInstance().getValue("projectCode");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "B";
                }
            }
            case "GetBrandId" -> {
                try {
                    return ConfigStore.getInstance().getValue("brandId");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "1";
                }
            }
            case "GetProjectId" -> {
                try {
                    return ConfigStore.getInstance().getValue("projectId");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "1";
                }
            }
            case "GetNationCode" -> {
                try {
                    return ConfigStore.getInstance().getValue("nation");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            case "GetPackageId" -> {
                try {
                    return ConfigStore.getInstance().getValue("packageId");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "1";
                }
            }
            // On NameNotFoundException this block ends without a return, so control leaves the
            // switch and the caller gets an empty string.
            case "GetPackageName" -> {
                PackageManager packageManager = sdkWrapper.getContext().getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(sdkWrapper.getContext().getPackageName(), 0);
                    return packageInfo.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // A failed lookup here also falls out of the switch to the empty-string return.
            case "GetAppVersion" -> {
                PackageManager packageManager = sdkWrapper.getContext().getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(sdkWrapper.getContext().getPackageName(), 0);
                    return packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The event token comes from config key adRegisterCode; if the lookup or tracking
            // throws, nothing is tracked. Both paths return an empty string, so the script cannot
            // tell success from failure.
            case "SendRegisterPoint" ->{
                try {
                    String adRegisterCode = ConfigStore.getInstance().getValue("adRegisterCode");
                    AdjustEvent adjustEvent = new AdjustEvent(adRegisterCode);
                    Adjust.trackEvent(adjustEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                return "";
            }
            // Same flow as SendRegisterPoint, using the adLoginCode token.
            case "SendFirstLoginPoint" -> {
                try {
                    String adLoginCode = ConfigStore.getInstance().getValue("adLoginCode");
                    AdjustEvent adjustEvent = new AdjustEvent(adLoginCode);
                    Adjust.trackEvent(adjustEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                return "";
            }
            case "SendPurchasePoint" -> {
                // 充值埋点
                try {
                    String adRechargeCode = ConfigStore.getInstance().getValue("adRechargeCode");
                    AdjustEvent adjustEvent = new AdjustEvent(adRechargeCode);
                    // param must be a whole number of dollars: "30" tracks revenue 30.0 USD, while
                    // "9.99" or an empty string throws NumberFormatException. That happens after
                    // the event is built and before it is tracked, so no event is sent.
                    int rechargeDollarNumber = Integer.parseInt(param);
                    adjustEvent.setRevenue(rechargeDollarNumber, "USD");
                    Adjust.trackEvent(adjustEvent);
                } catch (NumberFormatException e) {
                    System.out.println("SendPurchasePoint data not number !!!");
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                return "";
            }
            case "CheckIsEmulator" -> {
                // The OR short-circuits, so checks after the first true one are skipped; the flag
                // is "1" if any check matches, else "0". The flag reaches the script only through
                // EventReporter under the action name, since the return value is empty.
                String isSimulator = (EventReporter.isEmulator() || EventReporter.looksLikeEmulator()
                        || EventReporter.hasEmulatorTraits() || EventReporter.matchesEmulatorSignature())?"1":"0";
                EventReporter.report(action, isSimulator);
                return "";
            }
            case "GetAdjustAttribution" ->{
                return SdkHelper.adjustAttribution;
            }
            case "GetReferrerID" -> {
                return SdkHelper.referrerId;
            }
            case "GetEngagelabCallBackData" ->{
                return EngageLabManager.getInstance().getCallbackData();
            }
            case "GetEngagelabRegistrationId" -> {
                return EngageLabManager.getInstance().getRegistrationId();
            }
            case "GetOrientation" ->{//是否为竖屏
                // Returns "1" only for portrait; landscape and undefined orientations both give
                // "0".
                int orientation = activity.getResources().getConfiguration().orientation;
                if(orientation == Configuration.ORIENTATION_PORTRAIT){
                    return "1";
                }else{
                    return "0";
                }
            }
            case "ChangeOrientation" -> {
                // Only "V" selects sensor portrait; any other value selects sensor landscape, and
                // a null param throws. The sensor variants let the device rotate between both
                // directions of the chosen axis.
                if(param.equals("V")){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }else{
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                return "";
            }
            case "OpenWebView" ->{
                // OverlayManager skips the load when the web view already shows this exact URL.
                // This does not make the panel visible; that needs a separate WebViewVisible call.
                OverlayManager.getInstance().loadCustomerUrl(param);
                return "1";
            }
            case "CopyToClipboard" -> {//设置剪切板内容
                // Writes param as a plain-text clip and reports one code on success and another if
                // any exception occurs; the return value is empty either way.
                try {
                    ClipboardManager clipboard = (ClipboardManager) sdkWrapper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", param);
                    clipboard.setPrimaryClip(clip);
                    EventReporter.report(action, "1063");
                } catch (Exception e) {
                    EventReporter.report(action, "1207");
                    return "";
                }
                return "";
            }
            case "GetClipboardContent" -> {//获取剪切板内容
                String clipboardText = "";
                // Reads only the first item of the primary clip. A non-text item whose getText is
                // null, an empty clip or a missing clipboard service all yield an empty string.
                ClipboardManager clipboard = (ClipboardManager) sdkWrapper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    clipboardText = item.getText() == null ? "" : item.getText().toString();
                }
                if (!TextUtils.isEmpty(clipboardText)) {
                    return clipboardText;
                } else {
                    return "";
                }
            }
            case "SavePicture" -> {
                try {
                    // param must be a JSON object with string keys "path" and "filename". A
                    // missing key throws JSONException and is reported as a failure.
                    JSONObject jsonObject = new JSONObject(param);
                    String path = jsonObject.getString("path");
                    String filename = jsonObject.getString("filename");

                    // insertImage copies the file at path into the media store under filename and
                    // throws FileNotFoundException when the file is missing, which lands in the
                    // failure branch. The scan broadcast that follows uses a file URI built from
                    // the same path.
                    MediaStore.Images.Media.insertImage(sdkWrapper.getContext().getContentResolver(), path, filename, null);
                    sdkWrapper.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    EventReporter.report(action, "1205");
                    return "";
                } catch (FileNotFoundException | JSONException e) {
                    e.printStackTrace();
                    EventReporter.report(action, "1206");
                    return "";
                }
            }
        }
        return "";
    }
}
