/*
 * Shows a text-input dialog for the script and hands back the confirmed text under callback code
 * 171. StartInputDialogHandler must run first, because both other methods post to the handler it
 * creates. Building, showing and dismissing all happen on the main thread. Only the newest dialog
 * is remembered, and that is the one hideEditBoxMessage closes.
 */
package com.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;

import com.fenrelia.KYPlatform;

/**
 * 文本输入框: shows and hides its dialog on the main thread.
 */
public class InputDialogHelper {
    /**
     * Callback code that hands the confirmed text to the script.
     */
    public static final int CODE_INPUT_TEXT = 171;

    private Handler mHandler;
    private AlertDialog mDialog;

    /**
     * The activity argument is not used; only the main-looper handler is created.
     */
    public void StartInputDialogHandler(Activity activity) {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * maxLength: the most characters; height: the input's height in pixels; a, r, g, b: its
     * background colour.
     */
    public void showInputDialog(final Activity activity, final String title, final String maxLength, final String height,
                                final String a, final String r, final String g, final String b) {
        // Posting lets callers off the main thread request the dialog.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final EditText edit = new EditText(activity);
                // Non-numeric length, height or colour strings throw NumberFormatException inside
                // the posted runnable, on the main thread.
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxLength))});
                edit.setMinHeight(Integer.parseInt(height));
                // Each channel runs 0–255. For example, a=128 with r=g=b=0 gives a
                // half-transparent black field behind the white text.
                edit.setBackgroundColor(Color.argb(Integer.parseInt(a), Integer.parseInt(r),
                        Integer.parseInt(g), Integer.parseInt(b)));
                edit.setTextColor(Color.WHITE);
                mDialog = new AlertDialog.Builder(activity).setTitle(title).setView(edit)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text goes back as "171#@$text"; Cancel has no listener and
                                // sends nothing.
                                KYPlatform.callback(CODE_INPUT_TEXT, edit.getText().toString());
                            }
                        }).setNegativeButton(android.R.string.cancel, null).create();
                mDialog.show();
            }
        });
    }

    public void hideEditBoxMessage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no dialog was ever shown or it is already closed.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
