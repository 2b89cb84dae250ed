package com.fenrelia;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 脚本与平台的桥梁: the script calls in through call(), and hears back through callback().
 */
public class KYPlatform {
    public static final String TAG = "KYPlatform";
    public static final XQSDKPlatform platform = new XQSDKPlatform();

    /**
     * Takes "name#@$arg1#@$arg2..." and calls the platform's public method of that name with the
     * whole split array, so slot 0 holds the name and the arguments start at 1. A method that
     * takes no arguments (getTotalMem, getAvailMem, getMemory) is called without them. Void
     * methods give "".
     */
    public static String call(String params) {
        String[] args = params.split("#@\\$", -1);
        try {
            Object ret;
            try {
                ret = platform.getClass().getMethod(args[0], String[].class).invoke(platform, (Object) args);
            } catch (NoSuchMethodException e) {
                ret = platform.getClass().getMethod(args[0]).invoke(platform);
            }
            return ret == null ? "" : ret.toString();
        } catch (Exception e) {
            Log.e(TAG, "call failed: " + params, e);
            return "";
        }
    }

    /**
     * Hands code and payload to the script's global function KYPlatformCallback as "code#@$payload".
     */
    public static void callback(int code, String payload) {
        Log.d(TAG, "callback " + code + ": " + payload);
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("KYPlatformCallback", code + "#@$" + payload);
    }
}
