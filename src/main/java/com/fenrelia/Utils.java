/*
 * Static helpers for memory, network, screen-lock, process, manifest, HTTP and asset queries. The
 * helpers that touch Android services read the activity from the platform's _app field on every
 * call, so they work only once the platform holds an activity. The lookup, manifest, HTTP and
 * asset helpers catch failures and return "" instead of throwing. The process scan gives its
 * matches through KYPlatform.callback rather than a return value.
 */
package com.fenrelia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 公用工具: works on the activity the platform was given.
 */
public class Utils {
    /**
     * Callback code that reports a running process named in the filters to the script.
     */
    public static final int CODE_SPEED_PROCESS = 170;

    /**
     * Read on every call rather than cached, so a newer activity given to the platform is picked
     * up.
     */
    private static Activity app() {
        return KYPlatform.platform._app;
    }

    /**
     * Posts the callback as message 0 to the main looper, so it runs later on the UI thread and
     * not inside this call, even when the caller is already on that thread.
     */
    public static void runOnMain(Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }

    public static String getAppName() {
        return app().getApplicationInfo().loadLabel(app().getPackageManager()).toString();
    }

    /**
     * Fills a fresh MemoryInfo each time, so getTotalMem and getAvailMem take separate snapshots.
     */
    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    //设备总内存(字节)
    public static String getTotalMem() {
        // Byte count as a decimal string; a device with 4 GiB gives "4294967296".
        return String.valueOf(memoryInfo().totalMem);
    }

    //设备可用内存(字节)
    public static String getAvailMem() {
        return String.valueOf(memoryInfo().availMem);
    }

    //本进程已用内存(字节)
    public static long getMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Counts only this Java runtime's heap: allocated heap minus its free part, so 64 MB
        // allocated with 20 MB free gives 44 MB. Native memory is not included.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static String chgHostToIP(String host) {
        try {
            // The name lookup can block; an unknown host or any other failure gives "".
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo activeNetwork() {
        return ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        // No active network (null) counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Only the network type is checked, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void startLock() {
        app().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseLock() {
        app().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reports each running process whose name contains one of the filters.
     */
    public static void checkRunningAppProcessing(String[] filters) {
        // A null filter array reports nothing.
        if (filters == null) {
            return;
        }
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            for (String filter : filters) {
                // Empty filters are skipped because contains("") matches every name. A process
                // that matches two filters is reported twice.
                if (!filter.isEmpty() && process.processName.contains(filter)) {
                    KYPlatform.callback(CODE_SPEED_PROCESS, process.processName);
                }
            }
        }
    }

    public static String getMetaDataStr(String key) {
        try {
            // A manifest without meta-data leaves metaData null, and the resulting exception gives
            // ""; a key that is missing from existing meta-data gives null.
            return app().getPackageManager().getApplicationInfo(app().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String doGet(String url) {
        return request(url, null);
    }

    public static String doPost(String url, String body) {
        return request(url, body);
    }

    /**
     * GET when body is null, else a form POST. Gives the response body, or "" on any failure.
     */
    private static String request(String url, String body) {
        // Each timeout is 10 s and applies separately to connecting and to each read.
        // getInputStream throws for HTTP error statuses such as 404, and that also ends in "".
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                // Setting setDoOutput makes HttpURLConnection send the request as POST.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            } finally {
                // Runs whether the read succeeds or throws.
                conn.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The whole body is decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1. Neither stream is closed here; callers own
        // both.
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    public static String getTxt(String name) {
        try (InputStream in = app().getAssets().open(name)) {
            // Surrounding whitespace is trimmed, so "1.2.0\n" gives "1.2.0"; a missing asset gives
            // "".
            return readAll(in).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
