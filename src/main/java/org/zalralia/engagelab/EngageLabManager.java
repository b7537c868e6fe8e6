/*
 * A lazily made singleton that reads push facts from the activity set by attachActivity, which
 * only this package can call; with no activity, both methods answer "".
 */
package org.zalralia.engagelab;

import android.app.Activity;
import android.os.Bundle;

import com.engagelab.privates.core.api.MTCorePrivatesApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Answers the push registration id and the data of the notification that opened the app. */
public class EngageLabManager {
    private static EngageLabManager instance;
    private Activity activity = null;

    public static EngageLabManager getInstance() {
        if (instance == null) {
            instance = new EngageLabManager();
        }
        return instance;
    }

    void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public String getRegistrationId() {
        return activity == null ? "" : MTCorePrivatesApi.getRegistrationId(activity);
    }

    /** The extras of the intent that started the activity as a JSON object, "" without extras. */
    public String getCallbackData() {
        Bundle extras = activity == null ? null : activity.getIntent().getExtras();
        if (extras == null || extras.isEmpty()) return "";
        Map<String, Object> data = new HashMap<>();
        for (String key : extras.keySet()) {
            // Values keep their types, so an int extra becomes a JSON number: extras url and id 7
            // give "id":7, with keys in HashMap order.
            data.put(key, extras.get(key));
        }
        return new JSONObject(data).toString();
    }
}
