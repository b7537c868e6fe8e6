// Stand-in for Adjust's SDK (ad attribution with its own server); nothing is sent anywhere.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    /** Answers the listener with the attribution of an organic install. */
    public static void onCreate(AdjustConfig config) {
        if (config.attributionListener != null) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.trackerName = "Organic";
            attribution.network = "Organic";
            // Calls back at once; the real SDK answers after its server does.
            config.attributionListener.onAttributionChanged(attribution);
        }
    }

    /** Writes the event to the log under tag "Adjust". */
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.token + " revenue " + event.revenue + " " + event.currency);
    }
}
