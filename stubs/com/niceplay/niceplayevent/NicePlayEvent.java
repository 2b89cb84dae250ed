// Stand-in for the NicePlay analytics SDK: logs each event with its values.
package com.niceplay.niceplayevent;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class NicePlayEvent {
    private static final String TAG = "NicePlayEvent";

    public NicePlayEvent(Context context) {
    }

    public static void initAppsFlyerSDK(Application application) {
        Log.d(TAG, "initAppsFlyerSDK " + application.getPackageName());
    }

    public void logEvent(String name) {
        Log.d(TAG, name);
    }

    public void logEvent(String name, Bundle values) {
        Log.d(TAG, name + " " + values);
    }

    public void logEvent(String name, int value, Bundle values) {
        Log.d(TAG, name + " " + value + " " + values);
    }
}
