/*
 * Parses assets/config.json into a JSONObject on the first init that succeeds and answers string
 * settings from it. Once it has loaded, later init calls return at once; a failed read logs and
 * leaves config null, so the next init tries again.
 */
package org.zalralia;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's settings, read once from assets/config.json. */
public class ConfigStore {
    private static ConfigStore instance;
    private JSONObject config = null;

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void init(Context context) {
        if (config != null) return;
        try (InputStream in = context.getAssets().open("config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("ConfigStore", "config.json unreadable", e);
        }
    }

    /** Throws when the key is missing, so each caller applies its own fallback. */
    public String getValue(String key) throws JSONException {
        // Before a successful init, config is null and this throws NullPointerException.
        return config.getString(key);
    }
}
