/*
 * Starts the push SDK, then gives the same activity to EngageLabManager, whose lookups answer ""
 * until this has run.
 */
package org.zalralia.engagelab;

import android.app.Activity;

import com.engagelab.privates.push.api.MTPushPrivatesApi;

/** Starts the EngageLab push SDK for the game activity. */
public class EngageLabBootstrap {

    public static void init(Activity activity) {
        MTPushPrivatesApi.init(activity);
        EngageLabManager.getInstance().attachActivity(activity);
    }
}
