/*
 * Centered two-button dialog that shows the text from a DialogParams and reports the pressed
 * button through a CommonDialog.ButtonClickListener. onCreate builds the layout, and there
 * buttonStyle decides both the button labels and which callback each button fires. show() skips an
 * activity that is finishing and sizes the window only after it is shown.
 */
package com.huawei.poem.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.poem.R;

import unnamed.AppContext;
import unnamed.CommonDialog;
import unnamed.DialogParams;
import unnamed.Logger;
import unnamed.ResourceUtils;

/**
 * 两个按钮的确认弹框
 */
public class ConfirmDialog extends AlertDialog {

    /**
     * 弹框展示的数据
     */
    private DialogParams data;

    /**
     * 确认和取消的监听
     */
    private CommonDialog.ButtonClickListener listener;

    /**
     * 取消和确定按钮的样式: 0：默认样式 1：确定与取消按钮互换
     */
    private int buttonStyle = 0;

    /**
     * Uses style 0, so tv_positive is the sure button and custom button texts from the params
     * apply.
     */
    public ConfirmDialog(Context context, CommonDialog.ButtonClickListener listener, DialogParams params) {
        this(context, listener, params, 0);
    }

    public ConfirmDialog(Context context, CommonDialog.ButtonClickListener clickListener, DialogParams params, int style) {
        // params must be non-null by the time the dialog is shown, because onCreate reads it
        // without a check.
        super(context, R.style.KickOutDialog);
        listener = clickListener;
        data = params;
        buttonStyle = style;
    }

    /**
     * 设置显示在屏幕中间
     */
    private void applyWindowStyle() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 91% of the screen, e.g. 1080 px gives 982.8, which is truncated to 982.
            lp.width = (int) (AppContext.getScreenWidth() * 0.91f);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setDimAmount(0.2f);
        } else {
            Logger.getInstance().error("ConfirmDialog", "CustomDialog show fail,because getWindow is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        TextView content = findViewById(R.id.tv_content);
        // A text size of 0 means keep the size from the layout.
        if (data.getTextSize() != 0) {
            content.setTextSize(data.getTextSize());
        }
        content.setText(data.getContent());
        TextView confirm = findViewById(R.id.tv_positive);
        TextView cancel = findViewById(R.id.tv_negative);
        View.OnClickListener listenerPositive;
        View.OnClickListener listenerNegative;
        // Style 1 swaps labels and callbacks together, so the view showing the sure label still
        // calls onPositive; custom positive and negative texts from the params are not used in
        // this style.
        if (buttonStyle == 1) {
            confirm.setText(ResourceUtils.getString(R.string.common_dialog_cancel));
            cancel.setText(ResourceUtils.getString(R.string.common_dialog_sure));
            // Every handler dismisses before calling back, so the listener runs while the dialog
            // is closing, and with a null listener a tap just closes it.
            listenerPositive = v -> {
                // 确定按钮点击事件
                ConfirmDialog.this.dismiss();
                if (listener != null) {
                    listener.onNegative(v);
                }
            };
            listenerNegative = v -> {
                // 取消按钮点击事件
                ConfirmDialog.this.dismiss();
                if (listener != null) {
                    listener.onPositive(v);
                }
            };
        } else {
            confirm.setText(ResourceUtils.getString(R.string.common_dialog_sure));
            cancel.setText(ResourceUtils.getString(R.string.common_dialog_cancel));
            if (!TextUtils.isEmpty(data.getPositiveText())) {
                confirm.setText(data.getPositiveText());
            }
            if (!TextUtils.isEmpty(data.getNegativeText())) {
                cancel.setText(data.getNegativeText());
            }
            listenerPositive = v -> {
                // 确定按钮点击事件
                ConfirmDialog.this.dismiss();
                if (listener != null) {
                    listener.onPositive(v);
                }
            };
            listenerNegative = v -> {
                // 取消按钮点击事件
                ConfirmDialog.this.dismiss();
                if (listener != null) {
                    listener.onNegative(v);
                }
            };
        }
        confirm.setOnClickListener(listenerPositive);
        cancel.setOnClickListener(listenerNegative);
    }

    @Override
    public void show() {
        Context context = getContext();
        // Showing a dialog over a finishing activity can fail on its window token, so nothing is
        // displayed in that case.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        super.show();
        // Applied after super.show(), once onCreate has run and the content is set.
        applyWindowStyle();
    }
}
