// Stand-in for the Facebook SDK's app events logger: logs only.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("FacebookSdk", "activateApp " + application.getPackageName());
    }
}
