// Stand-in for EngageLab's push SDK; no push service is reached. The registration id is a random
// one made on the first registration and kept, in place of the one the service would give.
package com.engagelab.privates.push.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MTPushPrivatesApi {

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("engagelab", Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }
}
