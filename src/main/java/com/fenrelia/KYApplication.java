/*
 * Lets the platform initialise with the Application object when the process starts.
 */
package com.fenrelia;

import android.app.Application;

public class KYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        KYPlatform.platform.onApplicationCreate(this);
    }
}
