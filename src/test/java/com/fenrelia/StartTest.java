/*
 * Robolectric tests that act as the script against a fully started AppActivity. Each test calls
 * platform functions by name through ScriptHost.call, clicks the dialogs the platform shows, and
 * checks the "code#@$payload" strings that reached the Lua bridge. They cover lifecycle relays,
 * name dispatch, the confirm and edit dialogs, the clipboard, exit, the permission walk, login and
 * account switching, billing, event logging and smaller device calls.
 */
package com.fenrelia;

import static com.fenrelia.ScriptHost.call;
import static com.fenrelia.ScriptHost.callbacks;
import static com.fenrelia.ScriptHost.click;
import static com.fenrelia.ScriptHost.idle;
import static com.fenrelia.ScriptHost.launch;
import static com.fenrelia.ScriptHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelia.kuyousdk.R;
import com.niceplay.niceplaygb.NicePlayGBillingV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The walk asks for these in this order, so the first request must carry
     * WRITE_EXTERNAL_STORAGE.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Keeps only the text before the first '#', so "110#@$true" counts as "110"; the set drops
     * repeats.
     */
    private static Set<String> codes() {
        Set<String> codes = new HashSet<String>();
        for (String c : callbacks()) {
            codes.add(c.substring(0, c.indexOf('#')));
        }
        return codes;
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void startRelaysEveryLifecycleHookToTheScript() {
        ActivityController<AppActivity> c = launch();
        // The first NicePlayEvent log must show that AppsFlyer was initialised during launch.
        assertTrue(ShadowLog.getLogsForTag("NicePlayEvent").get(0).msg.startsWith("initAppsFlyerSDK"));
        Bundle state = new Bundle();
        // Runs each controller lifecycle step at least once. The bundle saved here is used later
        // to recreate the activity.
        c.pause().saveInstanceState(state).stop().restart().start().resume().newIntent(new Intent())
                .windowFocusChanged(true);
        // The controller has no step for these callbacks, so they are called directly on the
        // activity.
        c.get().onConfigurationChanged(new Configuration());
        c.get().onBackPressed();
        shadowOf(c.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        c.pause().stop().destroy();
        // Setting up a second activity from the saved bundle makes the restore hook fire.
        Robolectric.buildActivity(AppActivity.class).setup(state);
        Set<String> expected = new HashSet<String>();
        // Codes 101 to 115 inclusive. Because the sets are compared for equality, all fifteen must
        // appear and no other code may.
        for (int code = 101; code <= 115; code++) {
            expected.add(String.valueOf(code));
        }
        assertEquals(expected, codes());
        // The focus hook carries its flag as the payload.
        assertTrue(callbacks().contains("110#@$true"));
    }

    @Test
    public void scriptReachesPlatformFunctionsByName() {
        start();
        assertEquals("bzkr", call("getSdkSuffix"));
        assertEquals("true", call("hasLoginOut"));
        assertEquals("false", call("hasUserCenter"));
        assertEquals("", call("getChildChannel"));
        assertEquals("已登錄", call("confirmUsername"));
        // A void function answers "", and an unknown name or a failing call does too.
        assertEquals("", call("pressback"));
        assertEquals("", call("noSuchFunction#@$x"));
        assertEquals("", call("isSupport#@$abc"));
        // After these calls, the newest callback must be 155 with payload 1.
        assertEquals("155#@$1", callbacks().get(callbacks().size() - 1));
    }

    @Test
    public void confirmDialogAnswersWithItsTag() {
        start();
        // The third field is a tag that is echoed back: 122 for the positive button, 123 for the
        // negative one.
        call("showConfirm#@$Leave?#@$quit");
        click(DialogInterface.BUTTON_POSITIVE);
        call("showConfirm#@$Leave?#@$stay");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(callbacks().containsAll(Arrays.asList("122#@$quit", "123#@$stay")));
    }

    @Test
    public void clipboardRoundTrips() {
        start();
        // Called directly with the array that call() would build, name in slot 0; an empty
        // clipboard gives "".
        assertEquals("", KYPlatform.platform.getClipBoard(new String[] {"getClipBoard"}));
        call("setClipBoard#@$invite 42");
        assertEquals("invite 42", call("getClipBoard"));
    }

    @Test
    public void exitFinishesTheActivityAndEndsTheProcess() {
        AppActivity a = start();
        final List<Integer> exits = new ArrayList<Integer>();
        SecurityManager old = System.getSecurityManager();
        // System.exit is recorded and turned into an exception instead of ending the test JVM. The
        // empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            call("exit");
        } finally {
            // Restored even if the call throws, so later tests run without this manager.
            System.setSecurityManager(old);
        }
        // There must be exactly one exit with status 0, and the activity must be finishing as
        // well.
        assertEquals(Arrays.asList(0), exits);
        assertTrue(a.isFinishing());
    }

    private static PermissionDialog walkToFirstRequest(AppActivity a) {
        // The index is static and survives earlier tests, so it is reset to begin at the first
        // permission.
        PermissionUtil.currentPermissionIndex = 0;
        call("initSDK");
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("啟動讀寫文件權限"));
        assertEquals("確認", ((TextView) dialog.findViewById(R.id.submits)).getText().toString());
        dialog.findViewById(R.id.submits).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The walk uses request code 8090, and the onRequestPermissionsResult calls in the tests
        // reuse it.
        assertEquals(8090, request.requestCode);
        assertEquals(PERMISSIONS[0], request.requestedPermissions[0]);
        // Confirming closes the explanation dialog before the system request is made.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void initSdkWalksThePermissionsAndReports141() {
        AppActivity a = start();
        walkToFirstRequest(a);
        assertFalse(codes().contains("141"));
        // All three permissions are granted in the shadow app, so one result finishes the walk.
        shadowOf(a.getApplication()).grantPermissions(PERMISSIONS);
        a.onRequestPermissionsResult(8090, new String[]{PERMISSIONS[0]}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(callbacks().contains("141#@$"));
    }

    @Test
    public void aDeniedPermissionIsExplainedAgainThenGoesThroughSettings() {
        AppActivity a = start();
        PermissionDialog first = walkToFirstRequest(a);
        // With rationale set to true, a denial brings up a new explanation dialog.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        a.onRequestPermissionsResult(8090, new String[]{PERMISSIONS[0]}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        PermissionDialog again = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(first, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.submits).performClick();
        // With rationale set to false, a second denial counts as permanent. The flow then offers
        // the settings page and an exit button.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        a.onRequestPermissionsResult(8090, new String[]{PERMISSIONS[0]}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        PermissionDialog settings = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals("離開遊戲", ((TextView) settings.findViewById(R.id.cancels)).getText().toString());
        settings.findViewById(R.id.submits).performClick();
        // Confirming opens the app's details settings page, waiting for a result.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        shadowOf(a.getApplication()).grantPermissions(PERMISSIONS);
        // Coming back from settings with the permissions granted resumes the walk, which ends with
        // 141.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(callbacks().contains("141#@$"));
    }

    private static String uid() {
        return call("getValue#@$uid");
    }

    @Test
    public void loginAnswersWithTheGuestAccount() {
        start();
        call("showLogin");
        call("enterUserCenter");
        // The expected login payload is built from the stored uid and token plus fixed fields.
        String login = "143#@$GameUID=" + uid() + "&Token=" + call("getValue#@$comsdk_token")
                + "&AppID=YOUR_APP_ID&sdk_id=0&gcid=9999001&sh_ver=1.0&ky_id=100&ky_code=null";
        // The first four callbacks come from startup. Both showLogin and enterUserCenter then give
        // the login line followed by 102007 with 0.
        assertEquals(Arrays.asList(login, "102007#@$0", login, "102007#@$0"), callbacks().subList(4, 8));
    }

    @Test
    public void logoutSwitchesAndBindsAccounts() {
        start();
        call("showLogin");
        String first = uid();
        call("loginOut");
        // Item 0 of the logout dialog switches to a new account, so the uid changes.
        shadowOf(latestAlert()).clickOnItem(0);
        assertNotEquals(first, uid());
        call("bindAccount");
        // Item 1 binds the account; the second bindAccount is then cancelled.
        shadowOf(latestAlert()).clickOnItem(1);
        call("bindAccount");
        click(DialogInterface.BUTTON_NEGATIVE);
        List<String> all = callbacks();
        // Bound by the dialog and not by a pending showLogin, so no 143 follows the switch or bind.
        assertEquals(Arrays.asList("149#@$", "102007#@$1", "150#@$"), all.subList(all.size() - 3, all.size()));
    }

    @Test
    public void accountTransferReportsTheOldUid() {
        start();
        call("showLogin");
        String old = uid();
        call("transferAccount#@$" + old + "#@$30");
        String moved = uid();
        assertNotEquals(old, moved);
        // After the transfer the uid has changed and a dialog is still shown.
        assertTrue(latestAlert().isShowing());
        call("FbTransFerAccount");
        // Each transfer reports the uid it left: the first reports the original, the second
        // reports the uid the first transfer produced.
        assertTrue(callbacks().containsAll(Arrays.asList("102004#@$1#@$" + old, "102004#@$1#@$" + moved)));
    }

    @Test
    public void paymentOpensBillingAndReportsUnpaid() {
        AppActivity a = start();
        // Counting the name as slot 0, the order id is slot 10 and the item id is slot 15; both
        // must reach the billing intent.
        call("showPayPage#@$s1#@$2#@$role#@$4#@$5#@$6#@$7#@$user#@$990#@$order9#@$11#@$12#@$13#@$14#@$gem_99");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NicePlayGBillingV3.GBilling_REQUEST, started.requestCode);
        assertEquals("gem_99", started.intent.getStringExtra(NicePlayGBillingV3.ItemID));
        assertEquals("order9", started.intent.getStringExtra(NicePlayGBillingV3.Order));
        // The billing activity is really run to obtain the result it sets, and that result is fed
        // back to AppActivity.
        NicePlayGBillingV3 billing = Robolectric.buildActivity(NicePlayGBillingV3.class, started.intent).setup().get();
        shadowOf(a).receiveResult(started.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        // The second-to-last callback must be 102007 with 0.
        assertEquals("102007#@$0", callbacks().get(callbacks().size() - 2));
    }

    @Test
    public void playerDataIsKeptAndEventsAreLogged() {
        start();
        // The role id is slot 2 and the VIP level is slot 9, counting "sendData" as slot 0.
        call("sendData#@$setPlayerInfo#@$r7#@$Ann#@$12#@$500#@$s3#@$North#@$u#@$4#@$ann#@$t0#@$t1");
        assertEquals("r7", KYPlatform.platform.roleId);
        assertEquals("4", KYPlatform.platform.vipLevel);
        // Each sub-command is paired with text that the newest NicePlayEvent log must contain.
        String[][] cases = {
                {"createRoleBegin", "EventRoleCreate Bundle[{Type=0}]"},
                {"createRole#@$Ann#@$t0#@$t1", "EventRoleCreate Bundle[{Type=2}]"},
                {"levelChange#@$Ann#@$13#@$600#@$t0#@$t3", "Amount=13"},
                {"rechargeReturn#@$300#@$30", "EventGetStoreCoin 300"},
                {"firstRechargeReturn#@$100#@$10", "EventFirstPay 100"},
                {"dailyCheck", "EventDailyCheck Bundle[{Amount=1}]"},
                {"receiveNewbieTask#@$m1", "Status=0"},
                {"finishNewbieTask#@$m1", "Status=1"}};
        for (String[] c : cases) {
            call("sendData#@$" + c[0]);
            List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("NicePlayEvent");
            // The sub-command is the failure message, so a failure names its case.
            assertTrue(c[0], events.get(events.size() - 1).msg.contains(c[1]));
        }
        call("sendData#@$enterGameServer#@$s9#@$r8#@$Ann#@$t0#@$t2");
        assertEquals("s9", KYPlatform.platform.serverId);
        // Level 13 was set earlier by levelChange; enterGameServer sets server s9 and leaves the
        // level unchanged.
        assertEquals("13", KYPlatform.platform.level);
    }

    @Test
    public void sdkScreensAnswerTheScript() {
        start();
        call("showTWVIP");
        click(DialogInterface.BUTTON_POSITIVE);
        call("showTWFiveStart");
        // Item 4 gives a rating of 5, reported as "102001#@$5#@$1#@$rated".
        shadowOf(latestAlert()).clickOnItem(4);
        call("webAccount");
        LinearLayout form = (LinearLayout) shadowOf(latestAlert()).getView();
        ((EditText) form.getChildAt(0)).setText("ann");
        ((EditText) form.getChildAt(1)).setText("pw");
        click(DialogInterface.BUTTON_POSITIVE);
        call("webAccount");
        click(DialogInterface.BUTTON_NEGATIVE);
        // The filled form reports 1 with the name and password; cancelling the form reports -11.
        assertTrue(callbacks().containsAll(Arrays.asList("102000#@$1#@$VIP bound", "102001#@$5#@$1#@$rated",
                "102003#@$1#@$ann#@$pw", "102003#@$-11")));
        call("showTWService");
        assertEquals("Customer service", shadowOf(latestAlert()).getTitle().toString());
        call("showMonkeyTool");
        assertEquals("Tool list", shadowOf(latestAlert()).getTitle().toString());
    }

    @Test
    public void smallCallsDoWhatTheScriptAsks() {
        AppActivity a = start();
        call("chkServerlist");
        call("pressCamera#@$head");
        call("pressAlbum#@$bg");
        // chkServerlist gives "186#@$1"; pressCamera and pressAlbum echo their tags under 191.
        assertTrue(callbacks().containsAll(Arrays.asList("186#@$1", "191#@$head", "191#@$bg")));
        call("vibrate#@$2");
        // A value of 2 gives a 2000 ms vibration.
        assertEquals(2000, shadowOf((Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        // 77 is echoed back, while 5 gives "".
        assertEquals("77", call("isSupport#@$77"));
        assertEquals("", call("isSupport#@$5"));
        // 1 gives reverse landscape and 2 gives sensor landscape.
        call("setScreenOrientation#@$1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());
        call("setScreenOrientation#@$2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void editBoxSendsItsTextAndClosesOnResume() {
        ActivityController<AppActivity> c = launch();
        call("showEditBox#@$Name");
        AlertDialog dialog = latestAlert();
        assertEquals("Name", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText("Ann");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("171#@$Ann", callbacks().get(callbacks().size() - 1));
        // Without a title argument the dialog still opens.
        call("showEditBox");
        assertTrue(latestAlert().isShowing());
        // Pausing and resuming closes the edit box once the main looper has run.
        c.pause().resume();
        idle();
        assertFalse(latestAlert().isShowing());
    }
}
