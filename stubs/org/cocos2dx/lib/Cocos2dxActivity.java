// Stand-in for the Cocos2d-x engine's activity; the engine is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Where the engine's GL view would stand.
        setContentView(new FrameLayout(this));
    }

    /** The engine runs the task on its GL thread; here the UI thread stands in for it. */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
