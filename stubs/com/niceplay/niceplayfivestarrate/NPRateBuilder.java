// Stand-in for the NicePlay SDK's five-star rating screen: a plain dialog listing one to five stars.
package com.niceplay.niceplayfivestarrate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NPRateBuilder {
    public interface OnFiveStarDialogListener {
        void onEvent(int stars, int users, String status);
    }

    private final Context context;
    private OnFiveStarDialogListener listener;

    public NPRateBuilder(Context context, int orientation, String appId, String serverId, String roleId) {
        this.context = context;
    }

    public void setFiveStarDialogListener(OnFiveStarDialogListener l) {
        listener = l;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context).setTitle("Rate us")
                .setItems(new String[]{"1", "2", "3", "4", "5"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onEvent(which + 1, 1, "rated");
                    }
                }).create();
    }
}
