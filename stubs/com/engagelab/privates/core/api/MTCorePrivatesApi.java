// Stand-in for EngageLab's push SDK; answers the id that MTPushPrivatesApi.init registered.
package com.engagelab.privates.core.api;

import android.content.Context;

public class MTCorePrivatesApi {

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("engagelab", Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
