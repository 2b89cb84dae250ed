/*
 * A reusable confirm dialog built on R.layout.dialog_commom: callers set the content, three title
 * lines, button labels and an OnCloseListener through chainable setters, then call show().
 * onCreate inflates the layout, and initView copies the stored strings into the views once, so
 * setters must run before the first show to take effect. Buttons stay hidden unless a label was
 * set. Clicks reach the listener with confirm true for the submit button and false for the cancel
 * button.
 */
package com.fenrelia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrelia.kuyousdk.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnCloseListener listener;
    private String content;
    private String title;
    private String titles1;
    private String titles2;
    private String positiveName;
    private String negativeName;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView titleTxts1;
    private TextView titleTxts2;
    private TextView submitTxt;
    private TextView cancelTxt;
    private View lineView;




    public PermissionDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public PermissionDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    /**
     * Lets the caller supply its own theme instead of R.style.dialog.
     */
    public PermissionDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public PermissionDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public PermissionDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Uses the platform's cancelable constructor, so R.style.dialog is not applied here.
     */
    protected PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Each setter only stores the value and returns this for chaining; nothing reaches the views
     * until initView runs in onCreate.
     */
    public PermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionDialog setTitleS1(String titles1) {
        this.titles1 = titles1;
        return this;
    }

    public PermissionDialog setTitleS2(String titles2) {
        this.titles2 = titles2;
        return this;
    }

    public PermissionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public PermissionDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);

        // Taps outside the dialog do not dismiss it, so the user has to use a button to close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initView(){
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        titleTxts1 = findViewById(R.id.titles1);
        titleTxts2 = findViewById(R.id.titles2);
        // Both buttons and the divider start hidden, and each is shown below only when its label
        // is non-empty. A dialog with only a positive label therefore shows a single button and no
        // divider.
        submitTxt = findViewById(R.id.submits);
        submitTxt.setOnClickListener(this);
        submitTxt.setVisibility(View.GONE);
        cancelTxt = findViewById(R.id.cancels);
        cancelTxt.setOnClickListener(this);
        cancelTxt.setVisibility(View.GONE);
        lineView = findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);

        // Content is set even when null or empty, which clears any text the layout defines; the
        // titles below keep the layout's text when they are unset.
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName))
        {
            submitTxt.setText(positiveName);
            submitTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
            cancelTxt.setVisibility(View.VISIBLE);
            // The divider separates two buttons, so it follows the negative button, not the
            // positive one.
            lineView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) titleTxt.setText(title);
        if (!TextUtils.isEmpty(titles1)) titleTxts1.setText(titles1);
        if (!TextUtils.isEmpty(titles2)) titleTxts2.setText(titles2);
    }

    @Override
    public void onClick(View v) {
        // Cancel reports false and dismisses the dialog after notifying the listener.
        if (v.getId() == R.id.cancels) {
            if(listener != null)
                listener.onClick(this, false);
            dismiss();
        }
        // Submit reports true but does not dismiss; closing is left to the listener, as the
        // listeners in PermissionUtil do on confirm.
        if(v.getId() == R.id.submits) {
            if(listener != null)
                listener.onClick(this, true);
        }
    }



    /**
     * confirm is true for the submit button and false for cancel; the Dialog argument is this
     * dialog, so the listener can dismiss it.
     */
    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }
}
