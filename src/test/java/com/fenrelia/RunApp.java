package com.fenrelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts AppActivity and plays the script's part: each call in -Dcalls (separated by ";") goes to
 * KYPlatform.call, and its return value is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.isEmpty()) {
                String ret = KYPlatform.call(call);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(call + " -> " + ret);
            }
        }
    }
}
