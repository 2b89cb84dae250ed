/*
 * Base platform bridge between a Cocos2d-x activity and the game script; SDK-specific platforms
 * can build on it. Script-facing methods take a String array whose arguments start at slot 1,
 * since slot 0 is never read, and they return a String result, usually "". Activity lifecycle
 * hooks and many user actions report back through KYPlatform.callback with numeric event codes.
 * Work that touches views, dialogs or system services is posted to the main thread through
 * Utils.runOnMain. setActivity must run before almost every other method, because nearly all of
 * them read _app.
 */
package com.fenrelia;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.input.InputDialogHelper;
import com.fenrelia.voice.VoiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 非SDK使用的平台类
 */
public class BasePlatform {
    /**
     * Button captions for showConfirm's dialog; WORD_HASLOGIN is what confirmUsername returns.
     * They are protected fields, so a subclass can change the wording.
     */
    protected String WORD_CONFIRM = "確定";
    protected String WORD_CANCEL = "取消";
    protected String WORD_HASLOGIN = "已登錄";
    /**
     * Host activity set by setActivity. Nearly every method here dereferences it, so it must be
     * set first.
     */
    protected Cocos2dxActivity _app;
    /**
     * Process names parsed by setProcessFileters and handed to Utils.checkRunningAppProcessing.
     * The field stays null until setProcessFileters has run with at least two slots.
     */
    protected String _processFilters[];
    /**
     * Reported as-is by isDebug. Nothing in this class changes it.
     */
    private Boolean _debug = true;

    //玩家信息
    protected String roleId;
    protected String serverId;
    protected String nick;
    protected String level;
    protected String vipLevel;
    protected String userName;
    protected String gold;
    protected String serverName;
    protected String uniteName;
    /**
     * registerTime and levelUpTime start at "-1" until sendData receives real values. The other
     * player fields start as null.
     */
    protected String registerTime = "-1";
    protected String levelUpTime = "-1";
    /**
     * Created in onCreate. onResume and showEditBox dereference it, so onCreate must come first.
     */
    private InputDialogHelper mInputDialogHelper;

    /**
     * Looks up the key in slot 1 and returns the matching device or app value. An unknown key, or
     * an array shorter than two slots, gives "".
     */
    public String getValue(String str[]) {
        if (str.length < 2) {
            return "";
        }
        String key = str[1];
        if (key.equals("imei")) {
            return getImei();
        } else if (key.equals("sh_ver")) {
            return getVersionName();
        } else if (key.equals("sh_vercode")) {
            return String.valueOf(getVersionCode());
        } else if (key.equals("dev_name")) {
            return getDeviceName();
        } else if (key.equals("mac_address")) {
            return getMACAddress();
        } else if (key.equals("app_name")) {
            return Utils.getAppName();
        }
        return "";
    }

    /**
     * Copies slot 1 to the system clipboard as plain text labelled "text".
     */
    public String setClipBoard(final String str[]) {
        if (str.length < 2) {
            return "";
        }

        // The clipboard write runs later on the main thread, so the method returns "" before the
        // clip is actually set.
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClipboardManager cmb = (ClipboardManager) _app.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", str[1]));
                print("###setClipBoard:" + str[1]);
                return false;
            }
        });
        return "";
    }

    /**
     * Reads the primary clip synchronously and returns its text, or "" when the clipboard holds
     * nothing. The argument array is ignored.
     */
    public String getClipBoard(String str[]) {
        String ret = "";
        ClipboardManager cmb = (ClipboardManager) _app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cliptext = cmb.getPrimaryClip();
        if (cliptext == null) {
            return ret;
        }
        // Only the first item of a multi-item clip is returned.
        ClipData.Item item = cliptext.getItemAt(0);
        ret = item.getText().toString();
        print(ret);
        print("###getClipBoard" + ret);
        return ret;
    }

    /**
     * Must be called before lifecycle hooks or any script call, since they use _app.
     */
    public void setActivity(Cocos2dxActivity activity) {
        _app = activity;
    }

    //应用包名
    public String getAppName() {
        PackageInfo packageInfo = getPackageInfo(_app);
        return packageInfo.packageName;
    }

    //获得App版本号码
    public String getVersionName() {
        PackageInfo packageInfo = getPackageInfo(_app);
        return packageInfo.versionName;
    }

    //获取App版本
    public int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo(_app);
        return packageInfo.versionCode;
    }

    /**
     * Looks up this app's own package. Any exception is printed, and the method then returns null
     * to getAppName, getVersionName and getVersionCode.
     */
    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //获取設備編號
    public String getImei() {
        String ret = "";
        try {
            // The TelephonyManager is fetched once and cached in tm for later calls. If the lookup
            // or getDeviceId throws, the message is logged and "" is returned.
            if (tm == null) {
                tm = (TelephonyManager) _app.getSystemService(Context.TELEPHONY_SERVICE);
            }
            ret = tm.getDeviceId();
        } catch (Exception e) {
            print(e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    private TelephonyManager tm;

    //获取設備型號
    public String getDeviceName() {
        // Joins manufacturer and model and drops the manufacturer when the model already starts
        // with it. The check is case-sensitive and adds no space: manufacturer "abc" with model
        // "abc X1" gives "Abc X1", while model "X1" gives "AbcX1".
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged, so "abc def" becomes
     * "Abc def". A null or empty input gives "".
     */
    public String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns whatever WifiInfo reports for the MAC address; getWifi reads it again as part of its
     * own report.
     */
    public String getMACAddress() {
        WifiManager wifi = (WifiManager) _app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    //获取內存大小
    public String getTotalMem() {
        return Utils.getTotalMem();
    }

    public String getAvailMem() {
        return Utils.getAvailMem();
    }

    /**
     * All of this class's debug output goes to the log under KYPlatform.TAG.
     */
    public void print(String log) {
        Log.d(KYPlatform.TAG, log);
    }

    public Boolean isDebug() {
        return _debug;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    // SDK回调函数
    //////////////////////////////////////////////////////////////////////////////////////////
    //application内onCreate
    public void onApplicationCreate(Application application) {
        print("#onApplicationCreate");
    }

    //activity内onCreate
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle hooks each forward one code to the script: resume 101, destroy 102, pause 103,
        // start 104, stop 105, new intent 106, activity result 107, restart 108, create 109, focus
        // change 110, back 111, configuration 112, restore 113, save 114, attach 115.
        print("#onCreate");
        // The input helper is created and started here, before callback 109 reaches the script.
        mInputDialogHelper = new InputDialogHelper();
        mInputDialogHelper.StartInputDialogHandler(_app);
        KYPlatform.callback(109, "");
    }

    //新的开始
    public void onNewIntent(Intent newIntent) {
        print("#onNewIntent");
        KYPlatform.callback(106, "");
    }

    //返回
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        print("#onActivityResult");
        KYPlatform.callback(107, "");
    }

    //回到游戏
    public void onResume() {
        print("#onResume");
        // An input box left open is hidden when the activity resumes, and only then is code 101
        // sent.
        mInputDialogHelper.hideEditBoxMessage();
        KYPlatform.callback(101, "");
    }

    //销毁
    public void onDestroy() {
        print("#onDestroy");
        KYPlatform.callback(102, "");
    }

    //重新启动
    public void onRestart() {
        print("#onRestart");
        KYPlatform.callback(108, "");
    }

    //暂停运行
    public void onPause() {
        print("#onPause");
        KYPlatform.callback(103, "");
    }

    //结束运行
    public void onStop() {
        print("#onStop");
        KYPlatform.callback(105, "");
    }

    //开始运行
    public void onStart() {
        print("#onStart");
        KYPlatform.callback(104, "");
    }

    //窗口焦点改变
    public void onWindowFocusChanged(boolean hasFocus) {
        print("#onWindowFocusChanged");
        // The payload is the boolean rendered as text, "true" or "false".
        KYPlatform.callback(110, "" + hasFocus);
    }

    //返回事件
    public void onBackPressed() {
        print("#onBackPressed");
        KYPlatform.callback(111, "");
    }

    //配置改变
    public void onConfigurationChanged(Configuration newConfig) {
        print("#onConfigurationChanged");
        KYPlatform.callback(112, "");
    }

    //还原
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        print("#onRestoreInstanceState");
        KYPlatform.callback(113, "");
    }

    //保存
    public void onSaveInstanceState(Bundle outState) {
        print("#onSaveInstanceState");
        KYPlatform.callback(114, "");
    }

    //attachBaseContext
    public void attachBaseContext(Context base) {
        print("#attachBaseContext");
        KYPlatform.callback(115, "");
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // 公用函数库
    //////////////////////////////////////////////////////////////////////////////////////////

    //域名转换成IP
    public String chgHostToIP(String hostnames[]) {
        // Resolves the host name in slot 1 through Utils.chgHostToIP. A missing slot or a null
        // host returns "" without a lookup.
        if (hostnames.length > 1) {
            String hosts = hostnames[1];
            if (hosts != null && "" != hosts) {
                return Utils.chgHostToIP(hosts);
            }
        }
        return "";
    }

    //显示选择对话框
    public String showConfirm(String sc[]) {
        print("#showConfirm");
        // Needs at least three slots: slot 1 is the dialog title and slot 2 is a tag. Both buttons
        // echo the tag back, so the script can tell which prompt was answered.
        if (sc.length > 2) {
            final String scTips = sc[1];
            final String scTag = sc[2];

            if (_app != null) {
                // The dialog is built on the main thread. The method returns "" at once, and the
                // answer arrives later as a callback.
                Utils.runOnMain(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(_app);
                        builder.setTitle(scTips).setPositiveButton(WORD_CONFIRM, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirm sends code 122 with the tag.
                                KYPlatform.callback(122, scTag);
                            }
                        }).setNegativeButton(WORD_CANCEL, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel sends code 123 with the tag and then dismisses the
                                // dialog.
                                KYPlatform.callback(123, scTag);
                                dialog.cancel();
                            }
                        }).create().show();
                        return false;
                    }
                });

            }
        }
        return "";
    }

    //退出
    public void exit(String params[]) {
        print("#exit");
        // The activity is finished first, and then System.exit(0) ends the whole process, so
        // nothing after this call runs.
        _app.finish();
        System.exit(0);
    }

    // 映射back键
    public void pressback(final String params[]) {
        print("#pressback");
        // Simulates the back key by posting callback 155 with "1" on the main thread. The method
        // itself does not handle any key.
        Utils.runOnMain(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                KYPlatform.callback(155, "1");
                return false;
            }
        });
    }

    //初始亮度
    int systemBrightness = 0;

    //获取亮度
    public String getBrightness(String params[]) {
        print("###getBrightness");
        try {
            // As a side effect, automatic brightness mode is switched to manual. This keeps later
            // setBrightness values from being overridden.
            int screenMode = Settings.System.getInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the 0–255 system brightness, defaulting to 255 when the setting is missing, and
        // caches it in systemBrightness. It is returned as a fraction: 128 gives "0.5019608", and
        // the default gives "1.0".
        systemBrightness = Settings.System.getInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        print("###亮度：" + String.valueOf(systemBrightness / 255.0f));
        return String.valueOf(systemBrightness / 255.0f);
    }

    //设置亮度
    public String setBrightness(final String cocosBright[]) {
        print("###setBrightness");
        // Reads slot 1 as a fraction from 0 to 1. It drives both the window brightness and the
        // system setting scaled to 0 to 255. For example, 0.5 gives a window value of 0.5 and a
        // setting of 127.
        final float bright = Float.parseFloat(cocosBright[1]);
        Utils.runOnMain(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                WindowManager.LayoutParams lp = _app.getWindow().getAttributes();
                lp.screenBrightness = bright;
                _app.getWindow().setAttributes(lp);
                Settings.System.putInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (bright * 255));
                return false;
            }
        });
        return "";
    }

    //获取网络状态
    public String getNetworkState(String strNetState[]) {
        String ret;
        // Network state codes for the script: "1" not connected, "2" connected over Wi-Fi, "3"
        // connected any other way.
        if (Utils.isConnected()) {
            if (Utils.isWifi())
                ret = "2";
            else
                ret = "3";
        } else {
            ret = "1";
        }
        return ret;
    }

    //获取电池信息
    public String getBattery(String strBatter[]) {
        int power = 1;     //充电电量
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the last sticky battery broadcast without registering
            // anything.
            Intent batteryStatus = _app.registerReceiver(null, ifilter);
            // The battery level is read raw from the intent; if the extra is absent it is -1. The
            // value is not divided by the battery scale.
            power = batteryStatus.getIntExtra("level", -1);
            String isCharger = "0";
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    //充電
                    isCharger = "2";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    //放電
                    isCharger = "0";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    //充電滿
                    isCharger = "3";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    //未充電
                    isCharger = "1";
                    break;
            }
            //充电电量#@$是否充电
            print("###现在的电池电量：" + power + "是否在充电：" + isCharger);
            // Produces power and status joined by "#@$". For example, level 80 while charging
            // gives "80#@$2". Status codes: "0" discharging or unknown, "1" not
            // charging, "2" charging, "3" full.
            return String.format("%s#@$%s", String.valueOf(power), isCharger);
        } catch (Exception e) {
        }
        // Reached only when the lookup throws. It returns just the level without a status part: 1
        // if the failure came before the level was read.
        return String.valueOf(power);
    }

    //开始锁屏
    public String startLock(String params[]) {
        print("#startLock");
        // startLock and releaseLock both post the Utils call to the main thread and return ""
        // immediately.
        Utils.runOnMain(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                Utils.startLock();
                return false;
            }
        });
        return "";
    }

    //释放锁屏
    public String releaseLock(String params[]) {
        print("#releaseLock");
        Utils.runOnMain(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                Utils.releaseLock();
                return false;
            }
        });
        return "";
    }

    //设置进程过滤列表
    public String setProcessFileters(String params[]) {
        if (params.length > 1) {
            // Slot 1 is a comma-separated list, so "a,b,c" stores three names. Calling again
            // replaces the previous list.
            _processFilters = params[1].split(",");
        }
        return "";
    }

    //游戏进程检测
    public String checkGameSpeed(String params[]) {
        Utils.runOnMain(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Checks against whatever list setProcessFileters stored last, or null if it was
                // never called.
                Utils.checkRunningAppProcessing(_processFilters);
                return false;
            }
        });

        return "";
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // SDK函数
    //////////////////////////////////////////////////////////////////////////////////////////
    //初始化SDK
    public String initSDK(String params[]) {
        print("#initSDK");
        return "";
    }

    //显示登录界面
    public String showLogin(String params[]) {
        print("#showLogin");
        return "";
    }

    //显示用户中心
    public String enterUserCenter(String params[]) {
        print("#enterUserCenter");
        return "";
    }

    //显示支付界面
    public String showPayPage(String params[]) {
        print("#showPayPage");
        return "";
    }

    //设置玩家的基本数据
    public String sendData(String params[]) {
        print("#sendData");
        // Slot 1 selects a record type, and each type copies a fixed run of later slots into the
        // player fields. Fields a type does not list keep their previous values, and unknown types
        // change nothing.
        if (params.length > 1) {
            String type = params[1];
            // setPlayerInfo needs thirteen slots (0–12); a shorter array throws
            // ArrayIndexOutOfBoundsException.
            if (type.equals("setPlayerInfo")) {
                roleId = params[2];
                nick = params[3];
                level = params[4];
                gold = params[5];
                serverId = params[6];
                serverName = params[7];
                uniteName = params[8];
                vipLevel = params[9];
                userName = params[10];
                registerTime = params[11];
                levelUpTime = params[12];
            } else if (type.equals("enterGameServer")) {
                serverId = params[2];
                roleId = params[3];
                nick = params[4];
                registerTime = params[5];
                levelUpTime = params[6];
            } else if (type.equals("createRole")) {
                nick = params[2];
                registerTime = params[3];
                levelUpTime = params[4];
            } else if (type.equals("levelChange")) {
                nick = params[2];
                level = params[3];
                gold = params[4];
                registerTime = params[5];
                levelUpTime = params[6];
            }
        }
        return "";
    }

    //登出
    public String loginOut(String params[]) {
        print("#loginOut");
        return "";
    }

    //SDK是否支持用户中心
    public String hasUserCenter(String params[]) {
        print("#hasUserCenter");
        // hasUserCenter and hasLoginOut report the literal text "false", not a boolean.
        return "false";
    }

    //SDK是否支持退出
    public String hasLoginOut(String params[]) {
        print("#hasLoginOut");
        return "false";
    }

    //SDK通道的子渠道标识
    public String getChildChannel(String params[]) {
        print("#getChildChannel");
        return "";
    }

    //SDK通道的用户是否已经登录
    public String confirmUsername(String params[]) {
        print("#confirmUsername");
        // Returns the WORD_HASLOGIN caption, not a login check.
        return WORD_HASLOGIN;
    }

    //通道个性化标识
    public String getSdkSuffix(String params[]) {
        print("#getSdkSuffix");
        return "default";
    }

    //apk内通知APPID加载
    public String notifyAppId(String str[]) {
        // notifyAppId and notifyAppKey each read one manifest meta-data entry by name and return
        // it to the script.
        String xgAppId = Utils.getMetaDataStr("XG_V2_ACCESS_ID");
        Log.d("bztx_xg", "###xgAppid:" + xgAppId);
        return xgAppId;
    }

    //apk内通知KEY加载
    public String notifyAppKey(String str[]) {
        String xgKey = Utils.getMetaDataStr("XG_V2_ACCESS_KEY");
        Log.d("bztx_xg", "###xgAppKey:" + xgKey);
        return xgKey;
    }

    //开始录音
    public String startVoice(String params[]) {
        if (params.length > 1) {
            VoiceUtils.startVoice(params[1]);
        } else {
            Log.d(KYPlatform.TAG, "start voice error params.");
        }
        return "";
    }

    //停止录音播放
    public String stopVoice(String params[]) {
        // The voice result is turned into text by concatenating "".
        return VoiceUtils.stopVoice() + "";
    }

    //播放录音
    public String playVoice(String params[]) {
        if (params.length > 1) {
            String path = params[1];
            File file = new File(path);
            // If the given path does not exist, every ".amr" in the path is replaced with ".wav"
            // and that file is played. For example, "/x/a.amr" becomes "/x/a.wav".
            if (file.exists()) {
                VoiceUtils.playVoice(path);
            } else {
                VoiceUtils.playVoice(path.replace(".amr", ".wav"));
            }
        } else {
            Log.d(KYPlatform.TAG, "play voice error params.");
        }
        return "";
    }

    //删除文件
    public String delFile(String params[]) {
        if (params.length > 1) {
            VoiceUtils.delFile(params[1]);
        } else {
            Log.d(KYPlatform.TAG, "delFile error params.");
        }
        return "";
    }

    //上传文件
    public String uploadFile(String params[]) {
        // Slot 1 is the URL and slot 2 the local file. An optional slot 3 holds form fields as
        // "key,value" pairs joined by "|".
        if (params.length > 2) {
            String upUrl = params[1];
            String filePath = params[2];
            File file = new File(filePath);
            if (file.exists()) {
                Map<String, String> paramValue = new HashMap<String, String>();      //post数据
                Map<String, File> uploadFile = new HashMap<String, File>();    //上传文件
                //转化paramValue
                String param = "";
                if (params.length > 3) {
                    param = params[3];
                }
                // "uid,5|sid,2" yields uid=5 and sid=2. Pieces without a comma are skipped, and
                // "a,b,c" keeps only a=b. With no slot 3, the split gives a single empty piece, so
                // no fields are sent.
                String asValue[] = param.split("\\|");
                if (asValue.length > 0) {
                    for (String str : asValue) {
                        String paramArray[] = str.split(",");
                        if (paramArray.length > 1) {
                            paramValue.put(paramArray[0], paramArray[1]);
                        }
                    }
                }

                // The file is always posted under the form name "ky_file".
                uploadFile.put("ky_file", file);
                VoiceUtils.upload(upUrl, uploadFile, paramValue);
            } else {
                Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
            }
        } else {
            Log.e(KYPlatform.TAG, "uploadFile error params.");
        }
        return "";
    }

    //下载文件
    public String downloadFile(String params[]) {
        if (params.length > 2) {
            String downUrl = params[1];
            String savePath = params[2];
            // Slot 1 is the remote URL and slot 2 the local destination; the transfer is left to
            // VoiceUtils.download.
            VoiceUtils.download(downUrl, savePath);
        } else {
            Log.e(KYPlatform.TAG, "downloadFile error params.");
        }
        return "";
    }

    //设置音量
    public String setVoiceVolume(String strVolume[]) {
        // Slot 1 is read without a length check and passed to VoiceUtils as text.
        if (strVolume[1] != null) {
            VoiceUtils.setVoiceVolume(strVolume[1]);
        }
        return "";
    }

    //获取WIFI信息
    private WifiInfo wifiInfo = null;            //wifi信息
    private WifiManager wifiManager = null;
    /**
     * The report is kept in a field between calls. A call with fewer than three slots, or one that
     * throws, returns the previous report, or null before the first success.
     */
    private String msg;

    public String getWifi(String params[]) {
        if (params.length > 2) {
            try {
                if (wifiManager == null) {
                    wifiManager = (WifiManager) _app.getSystemService(Context.WIFI_SERVICE);
                }
                wifiInfo = wifiManager.getConnectionInfo();
                // Builds a comma-joined report: signal level on a 0–9 scale (ten levels), raw
                // RSSI, BSSID, hidden flag, IP address as an int, link speed, MAC, network id and
                // SSID.
                msg = String.format("%d,%d,%s,%b,%d,%d,%s,%d,%s", WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 10), wifiInfo.getRssi(), wifiInfo.getBSSID(), wifiInfo.getHiddenSSID(), wifiInfo.getIpAddress(), wifiInfo.getLinkSpeed(), wifiInfo.getMacAddress(), wifiInfo.getNetworkId(), wifiInfo.getSSID());
            }catch (Exception e){

            }
        }
        return msg;
    }

    //上传头像
    public String uploadPictureFile(String params[]) {
        if (params.length > 2) {
            String upUrl = params[1];
            String filePath = params[2];
            File file = new File(filePath);
            if (file.exists()) {
                Map<String, String> paramValue = new HashMap<String, String>();      //post数据
                Map<String, File> uploadFile = new HashMap<String, File>();    //上传文件
                //转化paramValue
                String param = "";
                if (params.length > 3) {
                    param = params[3];
                }
                // Same "key,value|key,value" parsing as uploadFile, and the file again goes under
                // "ky_file".
                String asValue[] = param.split("\\|");
                if (asValue.length > 0) {
                    for (String str : asValue) {
                        String paramArray[] = str.split(",");
                        if (paramArray.length > 1) {
                            paramValue.put(paramArray[0], paramArray[1]);
                        }
                    }
                }
                uploadFile.put("ky_file", file);
                VoiceUtils.upload(upUrl, uploadFile, paramValue);
            } else {
                Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
            }
        } else {
            Log.e(KYPlatform.TAG, "uploadFile error params.");
        }
        return "";
    }

    //下载头像
    public String downloadPictureFile(String params[]) {
        if (params.length > 2) {
            String downUrl = params[1];
            String savePath = params[2];
            // Same download path as downloadFile. Only the log wording of the two methods is
            // shared.
            VoiceUtils.download(downUrl, savePath);
        } else {
            Log.e(KYPlatform.TAG, "downloadFile error params.");
        }
        return "";
    }

    //检测服务器列表更新
    public String chkServerlist(String params[]) {
        // Does not check anything itself. It immediately answers the script with code 186 and "1".
        KYPlatform.callback(186, "1");
        return "";
    }

    //震动功能
    public String vibrate(String params[]) {
        Vibrator vibrator = (Vibrator) _app.getSystemService(Context.VIBRATOR_SERVICE);
        if (params[1] != null) {
            // Slot 1 is in seconds and is converted to milliseconds, so "2" vibrates for 2000 ms.
            // Non-numeric text throws NumberFormatException.
            vibrator.vibrate(Integer.parseInt(params[1]) * 1000);
        }
        return "";
    }

    //是否支持
    public String isSupport(String params[]) {
        String result = "";
        if (params.length > 1) {
            // Echoes slot 1 back only for feature numbers 77 and 1000; any other number gives "".
            // Non-numeric text throws NumberFormatException.
            int supportNumber = Integer.parseInt(params[1]);
            print("###Supportnumber:" + supportNumber);
            switch (supportNumber) {
                case 77:
                    result = params[1];
                    break;
                case 1000:
                    result = params[1];
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    //打开相机
    boolean selectCamera;

    public String pressCamera(String params[]) {
        // selectCamera records whether the camera or the album was chosen. Both paths then send
        // the same callback 191 with slot 1.
        selectCamera = true;
        if (params[1] != null) {
            KYPlatform.callback(191, params[1]);
        }
        return "";
    }
    //打开相册

    public String pressAlbum(String params[]) {
        selectCamera = false;
        if (params[1] != null) {
            KYPlatform.callback(191, params[1]);
        }
        return "";
    }

    //缩放图片
    String HeadImagePath = Environment.getExternalStorageDirectory().getPath() + "/clip.png";   //返回的头像路径
    /**
     * Target edge in pixels for changePictureSize, kept as text and parsed on each call. The
     * output always goes to clip.png in external storage.
     */
    String HeadImageSize = "300";                //默认头像大小
    int HeadImageCutType = 1;                //默认头像处理方式

    public void changePictureSize(String filePath) {
        int width = Integer.parseInt(HeadImageSize);
        int height = Integer.parseInt(HeadImageSize);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds false the full bitmap is decoded, and options still receives the
        // source size in outWidth and outHeight.
        options.inJustDecodeBounds = false;
        // 得到到原图对象
        Bitmap original = BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;


        // 得到图片的缩放比例
        Matrix matrix = new Matrix();
        // The axes are scaled independently to reach 300×300, so aspect ratio is not kept: a
        // 600×400 photo is scaled by 0.5 and 0.75.
        matrix.setScale((float) width / w, (float) height / h);

        Bitmap scaled = Bitmap.createBitmap(original, 0, 0, w, h, matrix, true);
        // Writes a full-quality PNG, replacing any earlier clip.png. An IOException is only
        // logged.
        try (FileOutputStream out = new FileOutputStream(HeadImagePath)) {
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            print("###changePictureSize:" + e.getMessage());
        }
    }

    public String getMemory() {
        // The Utils figure is converted to text by concatenating "".
        return Utils.getMemory() + "";
    }

    public String showEditBox(String[] args) {
        if (args.length > 0) {
            String title = "";
            if (args.length > 1) {
                title = args[1];
            }
            // Slot 1 is the optional title. The six numeric strings are passed to the helper
            // unchanged.
            mInputDialogHelper.showInputDialog(_app, title, "120", "80", "150", "60", "60", "60");
        }
        return "";
    }

    public String setScreenOrientation(String[] args) {
        if (_app != null) {
            if (args.length < 2) {
                return "";
            }
            // "0" locks landscape, "1" reverse landscape, and anything else lets the sensor choose
            // between the two. With fewer than two slots the orientation is left unchanged.
            if ("0".equals(args[1])) {
                _app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if ("1".equals(args[1])) {
                _app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                _app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        return "";
    }

    public String doget(String[] args) {
        String ret = "";
        // Slot 1 is the base URL and slot 2 is appended to it. Only slot 2 is checked for null.
        if (args[2] != null) {
            ret = Utils.doGet(args[1] + args[2]);
            // Any response containing "{" is treated as a flat JSON object of strings. Every `{"`
            // and `"}` is removed, the rest is split on `","`, and then each piece is split on
            // `":"`. For example, {"a":"1","b":"2"} becomes "a=1#@$b=2#@$". Pieces without a value
            // are dropped.
            if (ret.indexOf("{") != -1) {
                //将开头和结担去掉
                ret = ret.replace("{\"", "").replace("\"}", "");
                //按照「","」分割
                String[] asStr = ret.split("\",\"");
                String strResult = "";
                for (int i = 0; i < asStr.length; i++) {
                    //按照「":"」分割
                    String[] asData = asStr[i].split("\":\"");
                    //检测data是否有效
                    if (asData.length > 1) {
                        strResult += (asData[0] + "=" + asData[1] + "#@$");
                    }
                }
                KYPlatform.callback(102005, strResult);
            } else if (ret.length() > 0) {
                KYPlatform.callback(102005, ret);
            } else {
                //连网失败
                KYPlatform.callback(102006, ret);
            }
        }
        return ret;
    }

    public String dopost(String[] args) {
        String ret = "";
        if (args[2] != null) {
            // Posts slot 2 to the URL in slot 1. The response is parsed and reported with the same
            // codes and rules as doget.
            ret = Utils.doPost(args[1], args[2]);
            if (ret.indexOf("{") != -1) {
                //将开头和结担去掉
                ret = ret.replace("{\"", "").replace("\"}", "");
                //按照「","」分割
                String[] asStr = ret.split("\",\"");
                String strResult = "";
                for (int i = 0; i < asStr.length; i++) {
                    //按照「":"」分割
                    String[] asData = asStr[i].split("\":\"");
                    //检测data是否有效
                    if (asData.length > 1) {
                        strResult += (asData[0] + "=" + asData[1] + "#@$");
                    }
                }
                KYPlatform.callback(102005, strResult);
            } else if (ret.length() > 0) {
                KYPlatform.callback(102005, ret);
            } else {
                //连网失败
                KYPlatform.callback(102006, ret);
            }
        }
        return ret;
    }

    //重启时间
    public void setRestartTime(String time[]) {
    }

    /**
     * The base versions of this and the methods below do nothing and return "" or 0.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    public String bindAccount(String info[]){
        return "";
    }

    public String transferAccount(String info[]){
        return "";
    }

    public String pressCustomerService(String info[]){
        return "";
    }

    public String FbTransFerAccount(String info[]){
        return "";
    }

    public String webAccount(String info[]){
        return "";
    }

    public String showRrevent(String info[]){
        return "";
    }

    public String showTWService(String info[]){
        return "";
    }

    public String showTWVIP(String info[]){
        return "";
    }

    public String pressSVIP(String info[]){
        return "";
    }

    public String showTWFiveStart(String info[]){
        return "";
    }

    public String showMonkeyTool(String info[]){
        return "";
    }

    public String chkANTI(String info[]){
        return "";
    }

    public int getFenreliaId(){
        return 0;
    }

    public int getSDKId(){
        return 0;
    }
}
