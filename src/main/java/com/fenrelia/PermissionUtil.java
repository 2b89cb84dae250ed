/*
 * Walks the app through a fixed list of runtime permissions one at a time, explaining each one
 * with a PermissionDialog before asking the system for it. checkPer looks at
 * needPermissions[currentPermissionIndex]. A missing permission shows an explanation dialog whose
 * button calls checkPermissions, which requests it with code 8090, and onRequestPermissionsResult
 * passes any denied permissions to OnCallBack. OnCallBack explains denied permissions again, sends
 * the user to the app settings screen when one can no longer be asked for, or advances with
 * nextPermission. All state is static, so one flow runs at a time for the last activity passed in,
 * and the host activity has to forward its permission and activity results here.
 */
package com.fenrelia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class PermissionUtil {
    /**
     * Request code for runtime permission requests; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int REQUEST_CODE_PERMISSION = 8090;
    /**
     * Last activity passed to checkPer or checkPermissions; every later step uses it, so it must
     * be set before any result arrives.
     */
    private static Activity _activity;
    private static IPermissionCallback _callback;
    private static PermissionDialog dialog;
    private static String tipsBtnName = "確認";
    private static String tipsTitle = "提醒";
    private static String tipsTitles1 = "許可權要求：";
    private static String tipsTitles2 = "為了更好的遊戲體驗，請您開啟以下許可權：";

    private static Boolean _isChecking = false;
    @SuppressLint("InlinedApi")
    private static String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private static String[] tipsForPermission = {
            "啟動讀寫文件權限： 遊戲內容更新，需要該權限來啟動讀取更新資源。",
            "啟動讀寫文件權限： 遊戲內容更新，需要該權限來啟動讀取更新資源。",
            "啟動手機權限： 遊戲內可獲取手機狀態，需要該權限來辨識唯一標識綁定玩家賬號."
    };
    /**
     * Index into needPermissions of the permission being handled. It is reset to 0 before a
     * restart from settings and equals needPermissions.length once the walk is done.
     */
    public static int currentPermissionIndex = 0;
    /**
     * Requires currentPermissionIndex to be below needPermissions.length. A granted permission
     * goes straight to nextPermission, so with all three granted the index goes 0, 1, 2, 3 and the
     * completion callback fires without any dialog.
     */
    public static void checkPer(Activity activity)
    {
        _activity = activity;

        String permission = needPermissions[currentPermissionIndex];
        if (!checkPermission(_activity, permission)) {
            showPermissionDialog(new String[]{permission});
        } else {
            nextPermission();
        }
    }

    /**
     * Request code for the settings screen opened by AskForPermission.
     */
    public final static int MY_PERMISSIONS_EXTERNAL = 160;
    /**
     * On returning from settings with code 160, the whole list is checked again from the first
     * permission, since the user may have changed any of them.
     */
    public static void onActivityResult(int requestCode)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (requestCode == MY_PERMISSIONS_EXTERNAL)
            {
                currentPermissionIndex = 0;
                checkPer(_activity);
            }
        }
    }

    /**
     * Only permissions not yet granted are requested. If every one is already granted, nothing is
     * requested and onRequestPermissionsResult is not reached from this call.
     */
    public static void checkPermissions(String[] permissions, Activity activity) {
        if (_isChecking) {
            return;
        }

        _activity = activity;
        Set<String> needPermissions = filterPermission(permissions);
        if (needPermissions.size() > 0) {
            startRequestPermissions(needPermissions);
        }
    }



    @TargetApi(Build.VERSION_CODES.M)
    private static void startRequestPermissions(Set<String> permissions) {
        _activity.requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_PERMISSION);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static Set<String> filterPermission(String[] permissions) {
        // HashSet drops duplicate names, so a permission listed twice is requested once.
        Set<String> needPermissions = new HashSet<String>();
        for (String permission : permissions) {
            if (!checkPermission(_activity, permission)) {
                needPermissions.add(permission);
            }
        }
        return needPermissions;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static Boolean checkPermission(Activity activity, String permission) {
        // Activity.checkSelfPermission exists only from API 23, hence the TargetApi annotation.
        return (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }


    @TargetApi(Build.VERSION_CODES.M)
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION: {
                // An empty result array, which the platform delivers when a request is
                // interrupted, ends handling without calling OnCallBack.
                if (null == grantResults || grantResults.length <= 0) {
                    return;
                }
                Set<String> needRepair = new HashSet<String>();
                Boolean hasNeverAskAgain = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    String permission = permissions[i];
                    // shouldShowRequestPermissionRationale is false once the user has chosen not
                    // to be asked again, so a false result here marks a permission that in-app
                    // requests can no longer obtain.
                    Boolean neverAskAgain = !_activity.shouldShowRequestPermissionRationale(permission);
                    hasNeverAskAgain |= neverAskAgain;
                    needRepair.add(permission);
                }
                // Example: with READ_PHONE_STATE denied but still askable, needRepair holds it and
                // hasNeverAskAgain is false, so OnCallBack shows its explanation again. If nothing
                // was denied, the empty array makes OnCallBack move on to the next permission.
                OnCallBack(needRepair.toArray(new String[needRepair.size()]), hasNeverAskAgain);
                return;
            }
        }
    }


    interface IPermissionCallback {
        void OnCallBack(String[] permissions, Boolean needOpenSettings);
    }

    /**
     * 顯示告知權限訊息對話方塊
     */
    private static void showPermissionDialog(final String[] permissions) {
        // The tip is read now by the current index, so the dialog text matches the permission
        // being requested.
        final String tips = tipsForPermission[currentPermissionIndex];

        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only one explanation dialog is kept in the static field; an earlier one is
                // dismissed before the new one replaces it.
                if (dialog != null){
                    dialog.dismiss();
                }
                dialog = new PermissionDialog(_activity);

                dialog.setListener(new PermissionDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The confirm flag is ignored. Only a positive label is set, so the single
                        // visible button both requests the permission and closes the dialog.
                        checkPermissions(permissions,_activity);
                        dialog.dismiss();
                    }
                });
                dialog.setContent(tips);
                dialog.setTitle(tipsTitle);
                dialog.setTitleS1(tipsTitles1);
                dialog.setTitleS2(tipsTitles2);
                dialog.setPositiveButton(tipsBtnName);
                dialog.show();

                return false;
            }
        });
    }

    private static void nextPermission()
    {
        currentPermissionIndex++;
        // Reaching the end of the list reports completion through KYPlatform.callback with code
        // 141. Otherwise the next check is handed to Utils.runOnMain instead of calling checkPer
        // directly.
        if (currentPermissionIndex == needPermissions.length) {
            KYPlatform.callback(141,"");
        }
        else {
            Utils.runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    checkPer(_activity);
                    return false;
                }
            });
        }
    }

    /*********************************************
     * 返回處理
     ********************************************/
    public static void OnCallBack(final String[] permissions, final Boolean needOpenSettings) {
        // needOpenSettings is true when any denied permission can no longer be requested in the
        // app, and it takes priority over explaining the others again.
        if (needOpenSettings)
        {
            Utils.runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                            new PermissionDialog(_activity,"請按下[設置]前往設定。為了良好的遊戲體驗，您需要完成設置才能繼續進行遊戲。",new PermissionDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog,boolean confirm) {
                                // The settings button opens the app details screen. The leave
                                // button finishes the activity and ends the process, so choosing
                                // it ends the game.
                                if (confirm)
                                {
                                    AskForPermission(MY_PERMISSIONS_EXTERNAL);
                                    dialog.dismiss();
                                }
                                else
                                {
                                    _activity.finish();
                                    System.exit(0);
                                }
                            }
                        }).setTitle(tipsTitle).setTitleS1("設置權限:")
                                .setTitleS2("抱歉，您尚未授予遊戲所需必要權限，")
                                .setPositiveButton("設置").setNegativeButton("離開遊戲").show();



                    return false;
                }
            });
            }
        else {
            // An empty list means every requested permission was granted, so the walk moves on.
            if (permissions.length > 0)
            {
                showPermissionDialog(permissions);
            }
            else {

                nextPermission();
            }
        }
    }

    private static void AskForPermission(int requestCode)
    {
        // The index is reset here as well as in onActivityResult, so the walk restarts from the
        // first permission whatever the user changed in settings.
        currentPermissionIndex = 0;
        Toast.makeText(_activity,"請在設置中打開權限後繼續",Toast.LENGTH_SHORT).show();

        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page; the host
        // activity receives the result with requestCode.
        localIntent.setData(Uri.fromParts("package",_activity.getPackageName() , null));
        _activity.startActivityForResult(localIntent,requestCode);
    }

}
