/*
 * Starts the game and lays the app's parts over it: the engine sets up its view first, then the
 * SDKs start, then OverlayManager gets the activity, and storage is asked for with code 101.
 * Results and permission answers reach OverlayManager after the base class has had them.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.zalralia.JsBridge;
import org.zalralia.OverlayManager;

/** The activity Android starts: the game, with the SDKs and the overlays laid over it. */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsBridge.initSdks(this);
        // Runs after super.onCreate, so the game view is child 0 and the overlays stack above it.
        OverlayManager.getInstance().attachActivity(this);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OverlayManager.getInstance().handleFileChooserResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OverlayManager.getInstance().handlePermissionResult(requestCode, permissions, grantResults);
    }
}
