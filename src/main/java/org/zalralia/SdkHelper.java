/*
 * Fills three public static strings at startup: a device UUID kept across launches in the
 * sdk_helper preferences, the Adjust attribution as JSON, and the install referrer. init starts
 * Adjust with the adKey from ConfigStore, so ConfigStore must be read first or the token is empty.
 * Attribution and referrer arrive through callbacks and stay "" until the services answer.
 */
package org.zalralia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Device id, Adjust attribution and install referrer; each is "" until known. */
public class SdkHelper {
    public static String uuid = "";
    public static String adjustAttribution = "";
    public static String referrerId = "";

    public static void init(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("sdk_helper", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", "");
        // A stored empty string counts as missing. The first launch makes a 36-character random
        // UUID and saves it with apply, which writes in the background.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }

        String appToken;
        try {
            appToken = ConfigStore.getInstance().getValue("adKey");
        } catch (Exception e) {
            // A missing adKey and an unread config both leave the token empty.
            appToken = "";
        }
        AdjustConfig config = new AdjustConfig(activity, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(attribution -> {
            try {
                // A null field is left out, because JSONObject.put with null removes the key, so
                // an organic install gives only trackerName and network.
                adjustAttribution = new JSONObject()
                        .put("trackerName", attribution.trackerName)
                        .put("network", attribution.network)
                        .put("campaign", attribution.campaign)
                        .put("adgroup", attribution.adgroup)
                        .put("creative", attribution.creative)
                        .toString();
            } catch (JSONException e) {
                Log.e("SdkHelper", "attribution", e);
            }
        });
        Adjust.onCreate(config);

        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(activity).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    referrerId = referrerClient.getInstallReferrer().getInstallReferrer();
                    referrerClient.endConnection();
                }
            }
        });
    }
}
