/*
 * Forwards each lifecycle, result and configuration callback of the engine's activity to the
 * single platform object held in KYPlatform.platform. In every override except onBackPressed, the
 * engine superclass handles the event first and the platform second. onCreate gives the platform
 * the activity before calling the platform's own onCreate. Permission results go to the platform
 * first and then to PermissionUtil.
 */
package com.fenrelia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面: hands every lifecycle event on to the platform.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Initialised from a static field, so every AppActivity instance shares one platform object; a
     * recreated activity registers itself again through setActivity in onCreate.
     */
    private final BasePlatform platform = KYPlatform.platform;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The platform receives the context only after the superclass has attached it.
        platform.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is handed over before the platform's onCreate runs, so that onCreate can
        // already reach it.
        platform.setActivity(this);
        platform.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platform.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The script decides what the back key does (it may call exit), so the activity stays.
        platform.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        platform.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        platform.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both receivers see the same arrays; StartTest drives the permission walk through request
        // code 8090 with this call.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
