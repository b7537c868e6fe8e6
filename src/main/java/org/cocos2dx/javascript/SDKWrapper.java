/*
 * A lazily made singleton holding one Context; getContext gives null until init runs, and
 * EventReporter casts the value to Cocos2dxActivity.
 */
package org.cocos2dx.javascript;

import android.content.Context;

/** Holds the game activity for the parts that need a context. */
public class SDKWrapper {
    private static SDKWrapper instance;
    private Context context = null;

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
