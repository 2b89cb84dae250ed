/*
 * Bridges a game's platform requests to NPPlayGameSDK and its billing, event, rating and tool-list
 * libraries, and reports outcomes back through numbered KYPlatform.callback codes.
 * onApplicationCreate must run first because it assigns npPlayGameSDK. onCreate then uses it to
 * register the account listener, which stores GameUID and GameToken and rebuilds the loginRet
 * query string. Login is reported only when two flags meet: isShowLogin, set by showLogin, and
 * isLogin, set by the listener; initialization pairs _initComplete from onCreate with _needInited
 * from initSDK in the same way. Most SDK and UI calls are posted to the main thread through
 * Utils.runOnMain, so their effects may happen after the request method returns.
 */
package com.fenrelia;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.niceplay.auth.util.NPGameLog;
import com.niceplay.authclient_three.NPCallBackKeys;
import com.niceplay.authclient_three.NPPlayGameKeys;
import com.niceplay.authclient_three.NPPlayGameSDK;
import com.niceplay.niceplayevent.NicePlayEvent;
import com.niceplay.niceplayfivestarrate.NPRateBuilder;
import com.niceplay.niceplaygb.NicePlayGBillingV3;
import com.niceplay.niceplaytoollist.NPToolList;
import com.niceplay.niceplaytoollist.NicePlayToolKeys;
import com.niceplay.toollist_three.tool.OnToollistVIPListener;
import com.niceplay.vip_three.NPVIPDialog;

@SuppressLint("ShowToast")
public class XQSDKPlatform extends BasePlatform {

	private final static String TAG = null;

	final int cafeId = 29398699;
	final String clientId = "YOUR_CLIENT_ID";
	final String clientSecret = "YOUR_CLIENT_SECRET";

	private 	String viplevel = "1";

	private String sdk_channelId = "100";
	private String sdk_gameid = "127";

	private String loginRet = "";
	private String GameUID = "";
	private String GameToken = "";
	private NPPlayGameSDK npPlayGameSDK;
	/**
	 * Application id passed to SDK initialization, the billing intent, customer service, rating
	 * and web-account calls, and echoed as AppID in loginRet; apikey pairs with it for
	 * initialization and the web-account login.
	 */
	private String appid = "YOUR_APP_ID";
	private String apikey = "YOUR_API_KEY";
	/**
	 * Public key handed to the billing activity under base64EncodedPublicKey for every purchase
	 * started by showPayPage.
	 */
	private String base64="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhUIEw2qTTY1FwoJEDAKz91GsLXhEci16jyrCctsGtgy2iqoZ1Plbh4ZNswHXPLKgj4spmvuGrcUzUroBZETyXWFGixPv35sLXoXzdizCjQUVaWgH+8UGKgLwF4So0yedMFE8MFPfd6CnowWmTUpKYbRAH5ZRL12WF0tqjIFqHu40njD2TpgrpGmeICkXbHQueHPLH9P1veEIgZarU5Sau7NKNcFL6FoyHdb7RKkYE3oss3Kz6bnxB21J/qnuZr+dHl3ldQgxCnz2Npn3Gc2NFaD9nSrXZjSNrf/T/wkzUvLkb4+auFp1CfRaAclxye9qxZ8zH+BU1VNeltgvUc2DUwIDAQAB";
	/**
	 * Reported as gcid in loginRet and by getValue; it is separate from the id that getFenreliaId
	 * reads from sdkchannelId.txt.
	 */
	private String channelId = "9999001";
	/**
	 * isLogin and isShowLogin form a handshake: the listener sets isLogin, showLogin sets
	 * isShowLogin, and the login callback fires only while both are true; chkLoginComplete clears
	 * isShowLogin after reporting, and bindAccount clears both.
	 */
	private boolean isLogin = false;
	private boolean isShowLogin = false;
	/**
	 * Last Google Play binding flag seen in a sign-in or bind event; chkLoginComplete reports it
	 * as 102007 with "1" or "0".
	 */
	private boolean isGooglePlayBinding = false;
	// --------------------
	//是否需要权限申请
	private boolean initPer=false;

	@Override
	public Boolean isDebug() { // 是否为调试模式
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The SDK gets every activity result first, before the billing check and the permission
		// helper, and super runs last.
		NPPlayGameSDK.getInstance().onActivityResult(requestCode,
				resultCode,
				data);

		// A billing result is mapped to callback 102007: code -11 in the returned extras gives
		// "0", and any other code gives "1".
		if(requestCode == NicePlayGBillingV3.GBilling_REQUEST)
		{
			if(data.getExtras().getInt(NicePlayGBillingV3.code) == -11)
			{
				KYPlatform.callback(102007, "0");
			}
			else
			{
				KYPlatform.callback(102007, "1");
			}

		}
		PermissionUtil.onActivityResult(requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	//----------------------------------------------------------------------------------
	// 权限处理
	private void checkPer() {
		// initPer stays false until chkComplete runs on API 23 or later, so earlier calls do
		// nothing.
		if(!initPer)return;
		PermissionUtil.checkPer(_app);
	}
	//----------------------------------------------------------------------------------
	// 重启
	@Override
	public void onRestart() {
		super.onRestart();
	}
	//----------------------------------------------------------------------------------
	// 恢复游戏
	@Override
	public void onResume() {
		super.onResume();
		// Logs EventGameResume on every resume, creating a new event logger each time.
		NicePlayEvent event = new NicePlayEvent(_app);
		event.logEvent("EventGameResume");
	}
	//----------------------------------------------------------------------------------
	//初始化接入配置
	@Override
	public void onApplicationCreate(Application application) {
		super.onApplicationCreate(application);
		print("###onApplicationCreate");
		NPGameLog.setDebugMode(true);
		// Assigned here, before onCreate, which registers listeners on it and would otherwise find
		// the field still null.
		npPlayGameSDK = NPPlayGameSDK.getInstance();
		// 参数依次是 游戏appId apiKey 屏幕方向
		npPlayGameSDK.initPlayGameServices(application, appid, apikey, 3);
		// 初始化AF
		NicePlayEvent.initAppsFlyerSDK(application);
	}
	//----------------------------------------------------------------------------------
	//初始化SDK监听
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks init complete before the listeners are registered; the init callback itself waits
		// for initSDK, which calls chkComplete.
		callInit();
		FacebookSdk.sdkInitialize(_app);
		AppEventsLogger.activateApp(_app.getApplication());
		// 设置登录侦听器
		npPlayGameSDK.setPlayGameServiceListener(new NPPlayGameSDK.onNPServiceListener() {
			@Override
			public void event(String status, int code, String values, Bundle bundle) {
				// Codes that map to none of the cases below pass through without any action.
				switch (NPCallBackKeys.valueOf(code)) {
					case NPSignInSuccess:// 登录成功监听，检查googlePlay是否绑定
						GameUID = bundle.getString(NPPlayGameKeys.NPGameUid.toString());
						GameToken = bundle.getString(NPPlayGameKeys.TOKEN.toString());
						isGooglePlayBinding = bundle.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
						// Query-style login result: for example, uid u1 and token t1 give
						// GameUID=u1&Token=t1&AppID=..., with sdk_id 0 from getSDKId and ky_id
						// from getFenreliaId; chkLoginComplete sends it with code 143.
						loginRet = String.format("GameUID=%s&Token=%s&AppID=%s&sdk_id=%s&gcid=%s&sh_ver=%s&ky_id=%s&ky_code=%s", GameUID,
								GameToken, appid, getSDKId(), channelId,getVersionName(),getFenreliaId(),getImei());
						print("###login:" + GameUID);
						print("###isGooglePlayBinding:" + isGooglePlayBinding);
						isLogin = true;
						// Delivers 143 now only if showLogin already set isShowLogin; otherwise
						// the stored loginRet waits for a later listener event that follows
						// showLogin.
						chkLoginComplete();
						break;

					case SwitchAccountSuccess: // 切换账号成功
						// Unlike sign-in, this event does not refresh isGooglePlayBinding, so
						// chkLoginComplete reports the previous binding value.
						GameUID = bundle.getString(NPPlayGameKeys.NPGameUid.toString());
						GameToken = bundle.getString(NPPlayGameKeys.TOKEN.toString());
						loginRet = String.format("GameUID=%s&Token=%s&AppID=%s&sdk_id=%s&gcid=%s&sh_ver=%s&ky_id=%s&ky_code=%s", GameUID,
								GameToken, appid, getSDKId(), channelId,getVersionName(),getFenreliaId(),getImei());
						print("###SwitchAccountSuccess:" + GameUID);
						isLogin = true;
						chkLoginComplete();

						// 149 is sent whether or not chkLoginComplete fired, and isShowLogin is
						// cleared either way, so a later event does not repeat 143.
						KYPlatform.callback(149, "");
						isShowLogin = false;
						break;

					case SwitchAccountError:
						// 切换账号失败
						KYPlatform.callback(150, "");
						break;

					case AccountTransferSuccess:
						// The 102004 payload carries the previous GameUID, so it must be built
						// before the fields below are overwritten; loginRet and isLogin are left
						// unchanged here.
						KYPlatform.callback(102004,
								"1#@$" + GameUID);

						GameUID = bundle.getString(NPPlayGameKeys.NPGameUid.toString());
						GameToken = bundle.getString(NPPlayGameKeys.TOKEN.toString());
						npPlayGameSDK.showSwitchAndBindDialog();
						break;

					case BindindSuccess:
						GameUID = bundle.getString(NPPlayGameKeys.NPGameUid.toString());
						GameToken = bundle.getString(NPPlayGameKeys.TOKEN.toString());
						loginRet = String.format("GameUID=%s&Token=%s&AppID=%s&sdk_id=%s&gcid=%s&sh_ver=%s&ky_id=%s&ky_code=%s", GameUID,
								GameToken, appid, getSDKId(), channelId,getVersionName(),getFenreliaId(),getImei());
						print("###BindindSuccess:" + GameUID);
						isLogin = true;
						// chkLoginComplete runs before isGooglePlayBinding is read from this
						// bundle, so if it fires it reports the earlier flag, and the new value is
						// then sent as a second 102007.
						chkLoginComplete();

						// 检查googlePlay是否绑定
						isGooglePlayBinding = bundle.getBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString());
						if(isGooglePlayBinding)
						{
							KYPlatform.callback(102007, "1");
						}
						else
						{
							KYPlatform.callback(102007, "0");
						}
						break;
				}
			}
		});

		npPlayGameSDK.setToollistVIPListener(new OnToollistVIPListener() { // 开始监听VIP
			@Override
			public void onEvent(int code, String message) {

			}
		}
		);
	}

	@Override
	public int getFenreliaId() {
		// Parses the integer in sdkchannelId.txt; any exception returns 0. For example, text
		// "1005" gives 1005, while "abc" throws NumberFormatException and gives 0.
		int kuyouid=0;
		try{
			kuyouid= Integer.parseInt(Utils.getTxt("sdkchannelId.txt"));
			print("###xq getkuyouid" + kuyouid);
			return kuyouid;
		}catch (Exception e){
			print("#获取kuyouid失败"+e.getMessage());
		}
		return kuyouid;
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	// ----------------------------------------------------------------------------------
	// 初始化回调
	private Boolean _initComplete = false;
	private Boolean _initFailed = false;
	private Boolean _needInited = false;
	/**
	 * callInit sets _initComplete but does not call chkComplete, so the init callback fires only
	 * when initSDK runs after onCreate.
	 */
	private void callInit() {
		_initFailed = false;
		_initComplete = true;
	}

	private void chkComplete() {
		print("#chkComplete" + _initComplete.toString() + "," + _needInited.toString());
		// Both flags must be true; on API 23 and later the permission check replaces the direct
		// 141 callback sent on older versions.
		if (_initComplete && _needInited) {
			print("###初始化成功");
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				initPer=true;
				checkPer();
			}else {
				KYPlatform.callback(141, "");
			}
		}
	}

	@Override
	public String initSDK(String[] params) {
		// Records the request and checks whether onCreate has already completed init.
		_needInited = true;
		chkComplete();
		if (_initFailed) {
			Utils.runOnMain(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					callInit();
					return false;
				}
			});
		}
		return super.initSDK(params);
	}

	@Override
	public String showLogin(String[] params) {
		print("###showLogin");
		// Flags that the game is waiting for a login result; refreshToken is called directly here,
		// not through runOnMain.
		isShowLogin = true;

		NPPlayGameSDK.getInstance().refreshToken();
		return super.showLogin(params);
	}

	private void chkLoginComplete() {
		// Fires once per showLogin: isShowLogin is cleared after sending 143, followed by 102007
		// with "1" when bound to Google Play, else "0".
		if (isLogin && isShowLogin) {
			print("###chkLoginComplete" +GameUID);
			KYPlatform.callback(143, loginRet);
			isShowLogin = false;
			print("###isGooglePlayBinding:" + isGooglePlayBinding);


			// Google Play绑定状态回调
			if(isGooglePlayBinding)
			{
				KYPlatform.callback(102007, "1");
			}
			else
			{
				KYPlatform.callback(102007, "0");
			}
		}
	}

	@Override
	public String loginOut(String[] params) {
		print("###loginOut");

		// Logging out opens the switch-and-bind dialog and leaves isLogin, GameUID and GameToken
		// as they are.
		npPlayGameSDK.showSwitchAndBindDialog();
		return super.loginOut(params);
	}
	@Override
	public String enterUserCenter(String[] params) {
		// The user center opens the login flow, while hasUserCenter reports "false".
		return showLogin(params);
	}

	@Override
	public String sendData(String[] params) {

		super.sendData(params);
		// params[1] names the action; with fewer than two entries only super.sendData runs, and
		// the method always returns the empty string rather than super's result.
		if (params.length > 1) {
			final String callFunc = params[1];

			// 运行在主线程中
			Utils.runOnMain(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message arg0) {
					// One event logger is created per posted action, even for the actions that log
					// nothing.
					NicePlayEvent event = new NicePlayEvent(_app);

					if (callFunc.equals("setPlayerInfo")) {
						if (params.length > 9) {
							// Stored only when at least ten entries are given.
							viplevel = params[9];
						}
					} // setPlayerInfo
					else if (callFunc.equals("enterGameServer")) {
						// roleId and serverId come from the base class and are read when the
						// posted callback runs, not when sendData was called.
						NPPlayGameSDK.getInstance().setToolListInfo(roleId, serverId);
					} // enterGameServer
					else if (callFunc.equals("enterGameScene")) {
					} // enterGameScene
					else if (callFunc.equals("createRole")) {
						Bundle eventBundle = new Bundle();
						// createRole logs EventRoleCreate with Type 2, while createRoleBegin below
						// logs the same event with Type 0.
						eventBundle.putString("Type", "2");
						event.logEvent("EventRoleCreate", eventBundle);

					}// createRole
					else if (callFunc.equals("levelChange")) {
						Bundle eventBundle = new Bundle();
						eventBundle.putString("Type", "0");
						// level is a base-class field, so the amount is whatever it holds when
						// this callback runs.
						eventBundle.putString("Amount", level);
						event.logEvent("EventGetLevel", eventBundle);
					}// levelChange
					else if (callFunc.equals("setAccessToken")) {
					}// setAccessToken
					else if (callFunc.equals("rechargeReturn")) {

						Bundle eventBundle = new Bundle();
						eventBundle.putString("Type", "1");
						// Needs at least 4 entries. params[2] must parse as an int or
						// Integer.parseInt throws a NumberFormatException.
						eventBundle.putString("Amount", params[3]);
						eventBundle.putString("Currency", "KRW");
											event.logEvent("EventGetStoreCoin",
													Integer.parseInt(params[2]),
													eventBundle);
					}// rechargeReturn
					else if (callFunc.equals("xuanfu")) {
					}// xuanfu
					//开始创建角色
					else if (callFunc.equals("createRoleBegin")) {

						Bundle eventBundle = new Bundle();
						eventBundle.putString("Type", "0");
						event.logEvent("EventRoleCreate", eventBundle);

					} 
					//签到
					else if (callFunc.equals("dailyCheck")) {
						Bundle eventBundle = new Bundle();
						eventBundle.putString("Amount", "1");
						event.logEvent("EventDailyCheck", eventBundle);
					}
                    //首充
					else if (callFunc.equals("firstRechargeReturn")) {
						// Runs only with at least four entries; params[2] is parsed as the int
						// value and params[3] is sent as the Amount string. For example,
						// ["x","firstRechargeReturn","5000","5000"] logs 5000 in KRW.
						if(params.length > 3){
							Bundle eventBundle = new Bundle();
							eventBundle.putString("Currency", "KRW");
							eventBundle.putString("Amount", params[3]);
							event.logEvent("EventFirstPay",Integer.parseInt(params[2]),eventBundle);
						}
					}
					//完成新手任务
					else if (callFunc.equals("finishNewbieTask")){
						if(params.length > 2){

							Bundle eventBundle = new Bundle();
							eventBundle.putString("Type", "0");
							eventBundle.putString("Status", "1");
							// finishNewbieTask and receiveNewbieTask differ only in Status, 1
							// versus 0, and both take the task id from params[2].
							eventBundle.putString("MID", params[2]);

							event.logEvent("EventMission", eventBundle);
						}
					}
					//领取新手任务
					else if (callFunc.equals("receiveNewbieTask")){
						if(params.length > 2){
							Bundle eventBundle = new Bundle();
							eventBundle.putString("Type", "0");
							eventBundle.putString("Status", "0");
							eventBundle.putString("MID", params[2]);

							event.logEvent("EventMission", eventBundle);
						}
					}
					return false;
				}

			});
		}

		return "";
	}

	@Override
	public String showPayPage(String[] params) {

		// Reads fixed indices up to 15 before posting anything, so params must hold at least 16
		// entries: server is params[1], role params[3], order params[10] and product params[15].
		final String order = params[10];
		final String role = params[3];
		final String server = params[1];
		final String user = params[8];
		final String productId = params[15]; // 商品ID

		final String amount = params[9];

		print("#productId:" + productId);

		Utils.runOnMain(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				print("###click pay");

				Intent it = new Intent(_app, NicePlayGBillingV3.class);



				Bundle n = new Bundle();
				n.putString(NicePlayGBillingV3.base64EncodedPublicKey,
						base64);
				n.putString(NicePlayGBillingV3.ItemID, productId);
				// The billing user id is the SDK's GameUID from the last account event, not a
				// value taken from params.
				n.putString(NicePlayGBillingV3.User_ID_9s, GameUID);
				n.putString(NicePlayGBillingV3.Server, server);
				n.putBoolean(NicePlayGBillingV3.DebugMode, false);
				n.putString(NicePlayGBillingV3.APPID, appid);
				n.putString(NicePlayGBillingV3.Role, role);
				n.putString(NicePlayGBillingV3.Order, order);


				it.putExtras(n);
				// The purchase result comes back through onActivityResult under GBilling_REQUEST.
				_app.startActivityForResult(it, NicePlayGBillingV3.GBilling_REQUEST);


				return false;
			}
		});

		return super.showPayPage(params);
	}

	@Override
	public String getValue(String[] params) {

		// Keys are matched exactly against params[1]; fewer than two entries gives the empty
		// string, and unknown keys go to super.
		if (params.length < 2)
			return "";
		String param = params[1];

		// uid and comsdk_name both return GameUID, and the values below match the fields that make
		// up loginRet.
		if (param.equals("game_id")) // 游戏ID
			return sdk_gameid;
		else if (param.equals("uid")) // 游戏用户ID
			return GameUID;
		else if (param.equals("comsdk_name")) // 渠道用户名
			return GameUID;
		else if (param.equals("comsdk_token")) // 渠道用户名token
			return GameToken;
		else if (param.equals("sdk_id")) // 渠道SDK编号
			return String.valueOf(getSDKId());
		else if (param.equals("gcid")) // 渠道号
			return channelId;
		else if (param.equals("sh_ver")) // 版本号
			return getVersionName();
		else if (param.equals("ky_id")) // 酷游渠道标识
			return String.valueOf(getFenreliaId());
		else if (param.equals("ky_code")) // 酷游机器码
			return getImei();
		return super.getValue(params);
	}

	@Override
	public String getSdkSuffix(String[] params) {
		// Fixed suffix, independent of params.
		return "bzkr";
	}

	@Override
	public String showTWService(String[] params) {
		print("###showTWService");
		super.showTWService(params);
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// serverId and roleId are the same inherited fields that sendData passes to the
				// tool list and that the rating dialog uses.
				npPlayGameSDK.showCustomerService(appid, serverId, roleId,
						1);
				return false;
			}
		});
		return "";
	}

	@Override
	public String showTWVIP(String[] params) {
		print("###showTWVIP");
		super.showTWVIP(params);
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				npPlayGameSDK.showVIPDialog(_app,
						NPVIPDialog.NP_LANDSCAPE_ORIENTATION,
						new NPVIPDialog.OnVIPBindingListener() {
							@SuppressLint("DefaultLocale")
							@Override
							public void onEvent(int status,
												String description) {
								// The payload joins status and description with #@$; for example,
								// status 1 and description ok give "1#@$ok".
								KYPlatform.callback(
										102000,
										String.format("%d#@$%s", status,
												description));
							}
						});
				return false;
			}
		});
		return "";
	}

	@Override
	public String showTWFiveStart(String[] params) {
		print("###showFiveStart");
		super.showTWFiveStart(params);
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				NPRateBuilder rateBuilder = new NPRateBuilder(_app,
						0, appid,
						serverId, roleId);
				rateBuilder.setFiveStarDialogListener(
						new NPRateBuilder.OnFiveStarDialogListener() {
							@SuppressLint("DefaultLocale")
							@Override
							public void onEvent(int stars, int users,
												String status) {
								// For example, 5 stars, 1 user and status done give
								// "5#@$1#@$done".
								String ret = String.format("%d#@$%d#@$%s",
										stars, users, status);
								print("###FiveStart" + ret);
								KYPlatform.callback(
										102001, ret);
							}
						});
				rateBuilder.create().show();
				return false;
			}
		});
		return "";
	}

	@Override
	public String webAccount(String[] params) {
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				print("###webAccount appid:" + appid);
				NPToolList npToolList = new NPToolList();
				npToolList.getWebAccountLogin(_app, appid, apikey,
						new NPToolList.onToolListListener() {

							@Override
							public void onEvent(int code, String message,
												Bundle data) {
								// Each result code maps to one 102003 callback: 1 sends account
								// and password joined with #@$, -11 and -1 are passed on as they
								// are, and any other code sends "0".
								switch (code) {
									case 1: {

										String account = data
												.getString(NicePlayToolKeys.Account
														.toString());

										String password = data
												.getString(NicePlayToolKeys.Password
														.toString());

										print("###webAccount account:"
												+ account);

										KYPlatform.callback(102003,
												"1#@$" + account + "#@$"
														+ password);

									}
									break;
									case -11: {
										KYPlatform.callback(102003,
												"-11");
									}
									break;
									case -1: {
										KYPlatform.callback(102003,
												"-1");
									}
									break;
									default: {
										KYPlatform.callback(102003,
												"0");
									}
								}

							}

						});

				return false;
			}
		});
		return "";
	}

	@Override
	public String transferAccount(String[] params) {

		// Needs the uid in params[1] and the level in params[2]; with fewer than three entries
		// nothing is shown.
		if (params.length < 3)
			return "";

		final String accUid = params[1];
		final String accLevel = params[2];
		Utils.runOnMain(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				print("transferAccount uid:" + accUid + "level:" + accLevel);
				npPlayGameSDK.showTransferCustomDialog(accUid, accLevel);
				return false;
			}
		});
		return "";
	}

	@Override
	public String FbTransFerAccount(String[] params) {
		Utils.runOnMain(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				npPlayGameSDK.showNPFBDialog();
				return false;
			}
		});
		return "";
	}

	@Override
	public String bindAccount(String[] params) {
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				print("###bindAccount");
				// Clearing both flags means the bind result does not send 143 unless showLogin is
				// called again first.
				isLogin = false;
				isShowLogin = false;
				npPlayGameSDK.showSwitchAndBindDialog();
				return false;
			}
		});
		return "";
	}

	@Override
	public String showMonkeyTool(String[] params) {
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				NPPlayGameSDK.getInstance().showToolList();
				return false;
			}
		});

		return "";
	}

	@Override
	public void pressback(String[] params) {
		print("#pressback");
		Utils.runOnMain(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The back press is answered only by callback 155 with "1"; no dialog or
				// navigation happens here.
				KYPlatform.callback(155, "1");
				return false;
			}
		});
	}

	@Override
	public int getSDKId() {
		// Returns 0, which appears as sdk_id in loginRet and in getValue.
		return 0;
	}

	@Override
	public String hasUserCenter(String[] params) {
		return "false";
	}

	@Override
	public String hasLoginOut(String[] params) {
		// Paired with loginOut, which opens the switch-and-bind dialog.
		return "true";
	}
}
