// Stand-in for Adjust's SDK (ad attribution with its own server).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
