/*
 * Robolectric tests that reach the platform's device queries by name through ScriptHost.call, as
 * the script would. They check the returned strings and the side effects for the Wi-Fi info line,
 * screen brightness reading and writing, battery level and status, and scaling a picture into the
 * head image file.
 */
package com.fenrelia;

import static com.fenrelia.ScriptHost.call;
import static com.fenrelia.ScriptHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {
    @Test
    public void wifiLineHasEveryField() {
        start();
        String line = call("getWifi#@$info#@$all");
        // The line itself is the failure message; it must hold nine comma-separated fields.
        assertEquals(line, 9, line.split(",").length);
    }

    @Test
    public void brightnessIsReadAndWritten() throws Exception {
        AppActivity a = start();
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // 51 on the system's 0–255 scale reads back as 51 / 255 = "0.2".
        assertEquals("0.2", call("getBrightness"));
        call("setBrightness#@$0.5");
        assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0);
        // Writing 0.5 sets the window to 0.5 and the system setting to 127, which is 0.5 × 255 =
        // 127.5 cut down to a whole number.
        assertEquals(127, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void batteryGivesLevelAndStatus() {
        AppActivity a = start();
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Level 80 and BATTERY_STATUS_CHARGING (2) come back as "level#@$status".
        assertEquals("80#@$2", call("getBattery"));
    }

    @Test
    public void headPictureIsScaledAndSaved() throws Exception {
        AppActivity a = start();
        File picture = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File head = new File(KYPlatform.platform.HeadImagePath);
        head.getParentFile().mkdirs();
        // Deleted first, so the exists check proves changePictureSize wrote the file.
        head.delete();
        KYPlatform.platform.changePictureSize(picture.getPath());
        assertTrue(head.exists());
        Bitmap saved = BitmapFactory.decodeFile(head.getPath());
        // A 600×400 source must come out as 300×300.
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }
}
