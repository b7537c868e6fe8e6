// Stand-in for the Cocos2d-x engine's Java-to-JS bridge; no script engine runs here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /** The engine evaluates the script in the game; here it is written to the log. */
    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 1;
    }
}
