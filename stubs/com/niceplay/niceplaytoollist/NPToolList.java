// Stand-in for the NicePlay SDK's web-account login: a plain dialog asking for account and password.
package com.niceplay.niceplaytoollist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NPToolList {
    public interface onToolListListener {
        void onEvent(int code, String message, Bundle data);
    }

    public void getWebAccountLogin(Activity activity, String appId, String apiKey, final onToolListListener listener) {
        final EditText account = new EditText(activity);
        final EditText password = new EditText(activity);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(password);
        new AlertDialog.Builder(activity).setTitle("Web account").setView(form)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle data = new Bundle();
                        data.putString(NicePlayToolKeys.Account.toString(), account.getText().toString());
                        data.putString(NicePlayToolKeys.Password.toString(), password.getText().toString());
                        listener.onEvent(1, "success", data);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onEvent(-11, "cancel", null);
                    }
                }).show();
    }
}
