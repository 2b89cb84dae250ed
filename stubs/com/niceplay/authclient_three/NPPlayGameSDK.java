// Stand-in for the NicePlay sign-in SDK: signs in as a guest account it makes up once per install
// (kept in SharedPreferences), and shows plain dialogs for its screens.
package com.niceplay.authclient_three;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.niceplay.toollist_three.tool.OnToollistVIPListener;
import com.niceplay.vip_three.NPVIPDialog;

import java.util.Random;
import java.util.UUID;

public class NPPlayGameSDK {
    public interface onNPServiceListener {
        void event(String status, int code, String values, Bundle bundle);
    }

    private static final NPPlayGameSDK instance = new NPPlayGameSDK();
    private SharedPreferences account;
    private Activity activity;
    private onNPServiceListener listener;
    private OnToollistVIPListener vipListener;
    private String roleId;
    private String serverId;

    public static NPPlayGameSDK getInstance() {
        return instance;
    }

    public void initPlayGameServices(Application application, String appId, String apiKey, int orientation) {
        account = application.getSharedPreferences("np_guest", Context.MODE_PRIVATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public void setPlayGameServiceListener(onNPServiceListener l) {
        listener = l;
    }

    public void setToollistVIPListener(OnToollistVIPListener l) {
        vipListener = l;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK's own screens answer through the listener, so no request code is its own here.
    }

    private void newAccount() {
        account.edit().putString("uid", String.valueOf(100000 + new Random().nextInt(900000)))
                .putString("token", UUID.randomUUID().toString()).putBoolean("bound", false).apply();
    }

    private void report(NPCallBackKeys key) {
        if (!account.contains("uid")) {
            newAccount();
        }
        Bundle bundle = new Bundle();
        bundle.putString(NPPlayGameKeys.NPGameUid.toString(), account.getString("uid", ""));
        bundle.putString(NPPlayGameKeys.TOKEN.toString(), account.getString("token", ""));
        bundle.putBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString(), account.getBoolean("bound", false));
        listener.event(key.toString(), key.ordinal(), "", bundle);
    }

    public void refreshToken() {
        report(NPCallBackKeys.NPSignInSuccess);
    }

    public void showSwitchAndBindDialog() {
        new AlertDialog.Builder(activity).setTitle("Guest " + account.getString("uid", ""))
                .setItems(new String[]{"Switch account", "Bind account"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            newAccount();
                            report(NPCallBackKeys.SwitchAccountSuccess);
                        } else {
                            account.edit().putBoolean("bound", true).apply();
                            report(NPCallBackKeys.BindindSuccess);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        report(NPCallBackKeys.SwitchAccountError);
                    }
                }).show();
    }

    public void showTransferCustomDialog(String uid, String level) {
        newAccount();
        report(NPCallBackKeys.AccountTransferSuccess);
    }

    public void showNPFBDialog() {
        newAccount();
        report(NPCallBackKeys.AccountTransferSuccess);
    }

    public void setToolListInfo(String roleId, String serverId) {
        this.roleId = roleId;
        this.serverId = serverId;
    }

    public void showToolList() {
        new AlertDialog.Builder(activity).setTitle("Tool list").setMessage("Role " + roleId + ", server " + serverId)
                .setPositiveButton("VIP", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        vipListener.onEvent(1, "VIP");
                    }
                }).show();
    }

    public void showCustomerService(String appId, String serverId, String roleId, int type) {
        new AlertDialog.Builder(activity).setTitle("Customer service")
                .setMessage("Server " + serverId + ", role " + roleId).setPositiveButton("OK", null).show();
    }

    public void showVIPDialog(Activity context, int orientation, final NPVIPDialog.OnVIPBindingListener l) {
        new AlertDialog.Builder(context).setTitle("VIP")
                .setPositiveButton("Bind VIP", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        l.onEvent(1, "VIP bound");
                    }
                }).show();
    }
}
