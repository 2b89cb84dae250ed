/*
 * Robolectric tests that drive the app's script entry point through ScriptHost and check each
 * method's string result or the callbacks it produces. Each test calls start() to bring up an
 * AppActivity, then sets Android state through Robolectric shadows or a local HttpServer. It then
 * sends call() a method name followed by "#@$"-separated arguments. The server field is shared
 * with the @After method, so the HTTP test's server is stopped even when an assertion fails.
 */
package com.fenrelia;

import static com.fenrelia.ScriptHost.call;
import static com.fenrelia.ScriptHost.callbacks;
import static com.fenrelia.ScriptHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Only the HTTP test assigns this field, so in the other tests it stays null, which the check
     * in stopServer allows for.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    @Test
    public void deviceAndAppInfo() {
        AppActivity a = start();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4096L << 20 is 4096 MiB, 4294967296 bytes; the L keeps the shift in long arithmetic,
        // because the int 4096 << 20 would overflow to 0.
        info.totalMem = 4096L << 20;
        info.availMem = 1024L << 20;
        // The shadowed ActivityManager reports this MemoryInfo, so getTotalMem and getAvailMem
        // must return exactly these byte counts as decimal strings.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals("Fenrelia", call("getValue#@$app_name"));
        assertEquals("1.0", call("getValue#@$sh_ver"));
        assertEquals("1", call("getValue#@$sh_vercode"));
        assertEquals("127", call("getValue#@$game_id"));
        assertEquals("9999001", call("getValue#@$gcid"));
        assertEquals("100", call("getValue#@$ky_id"));
        assertEquals("0", call("getValue#@$sdk_id"));
        // A key that is not known comes back as an empty string rather than as an error.
        assertEquals("", call("getValue#@$unknown"));
        assertEquals(String.valueOf(4096L << 20), call("getTotalMem"));
        assertEquals(String.valueOf(1024L << 20), call("getAvailMem"));
        // Nothing in this test fixes the value behind getMemory, so it only has to parse as a
        // positive number.
        assertTrue(Long.parseLong(call("getMemory")) > 0);
    }

    @Test
    public void hostToIp() {
        start();
        assertEquals("127.0.0.1", call("chgHostToIP#@$localhost"));
        // The .invalid top-level domain is reserved and never resolves, so this covers the failure
        // path, which returns an empty string.
        assertEquals("", call("chgHostToIP#@$nohost.invalid"));
    }

    @Test
    public void networkState() {
        AppActivity a = start();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the method answers "1"; a connected Wi-Fi network gives "2" and a
        // connected mobile network gives "3".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("1", call("getNetworkState"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", call("getNetworkState"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("3", call("getNetworkState"));
    }

    @Test
    public void keepScreenAwake() {
        AppActivity a = start();
        call("startLock");
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("releaseLock");
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void speedHackCheckReportsAFilteredRunningProcess() {
        AppActivity a = start();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = a.getPackageName();
        ActivityManager.RunningAppProcessInfo hack = new ActivityManager.RunningAppProcessInfo();
        // The ":service" suffix shows that the filter "com.speed.gear" still matches a process
        // whose name only begins with it. The game's own process matches no filter and must not be
        // reported.
        hack.processName = "com.speed.gear:service";
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game, hack));
        call("setProcessFileters#@$com.speed.gear,com.cheat");
        call("checkGameSpeed");
        // The first four recorded callbacks are skipped. What follows must be exactly one code-170
        // callback carrying the matched process name.
        assertEquals(Arrays.asList("170#@$com.speed.gear:service"), callbacks().subList(4, callbacks().size()));
    }

    @Test
    public void notifyIdAndKeyComeFromTheManifest() {
        start();
        assertEquals("YOUR_XG_ACCESS_ID", call("notifyAppId"));
        assertEquals("YOUR_XG_ACCESS_KEY", call("notifyAppKey"));
    }

    @Test
    public void httpGetAndPostReachTheScript() throws Exception {
        start();
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default;
        // the real port is read back on the base URL line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A POST is echoed back prefixed with "posted:", and any other method gets a two-key
            // JSON object.
            byte[] body = exchange.getRequestMethod().equals("POST")
                    ? ("posted:" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8")
                    : "{\"a\":\"1\",\"b\":\"2\"}".getBytes("UTF-8");
            // Only the path /missing gets 404, still with the JSON body, which is how the error
            // callback is exercised.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        call("doget#@$" + base + "#@$/state?x=1");
        // doget takes the base URL and the path as two arguments, while dopost takes the full URL
        // and then the form body.
        call("dopost#@$" + base + "/save#@$x=1&y=2");
        call("doget#@$" + base + "#@$/missing");
        // A successful GET yields 102005 with each JSON pair flattened to "key=value#@$". A POST
        // yields 102005 with the raw body, and the 404 yields 102006 with an empty payload.
        assertEquals(Arrays.asList("102005#@$a=1#@$b=2#@$", "102005#@$posted:x=1&y=2", "102006#@$"),
                callbacks().subList(4, callbacks().size()));
    }
}
