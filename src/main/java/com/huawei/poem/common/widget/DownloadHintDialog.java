/*
 * Shows a download hint dialog whose text comes from the download_hint_content plural resource
 * looked up with the count, with confirm, cancel and a do-not-ask-again toggle row. The
 * constructor only keeps its arguments; onCreate sets the layout, then wires the views through
 * initViews and applies the cancelable flag. Confirm calls the optional listener and then
 * dismisses, while cancel only dismisses.
 */
package com.huawei.poem.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.poem.R;

import unnamed.CommonDialog;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;

/**
 * 下载提示弹窗
 *
 */
public class DownloadHintDialog extends CommonDialog {
    private Context context;

    private ConfirmListener confirmListener;

    private String count;

    private ImageView noMoreHintIcon;

    /**
     * Starts false in every new dialog and is never read back from the preference store, so the
     * first tap on the toggle row always stores true.
     */
    private boolean noMoreHintChecked;

    private boolean cancelable;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param count   下载数量
     * @param cancel  是否可以取消
     * @param theme   主题样式
     */
    public DownloadHintDialog(Context context, String count, boolean cancel, int theme) {
        super(context, null, null, cancel, theme);
        this.context = context;
        this.count = count;
        this.cancelable = cancel;
    }

    private void initViews() {
        TextView positiveView = findViewById(R.id.tv_positive);
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(ResourceUtils.getPluralString(R.plurals.download_hint_content, count));

        noMoreHintIcon = findViewById(R.id.iv_no_more_hint);

        // The listener is read at click time, so setConfirmListener may be called any time before
        // the tap.
        positiveView.setOnClickListener((view) -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });

        TextView negativeView = findViewById(R.id.tv_negative);
        negativeView.setOnClickListener(view -> dismiss());

        findViewById(R.id.ll_hint_select).setOnClickListener(view -> {
            noMoreHintChecked = !noMoreHintChecked;
            noMoreHintIcon.setImageResource(noMoreHintChecked ? R.drawable.select_checked : R.drawable.select_uncheck);
            // Written on each tap, not on confirm, so the choice is kept even if the user then
            // cancels.
            SdkComponents.getInstance().getPreferenceStore().setDownloadNoMoreHint(noMoreHintChecked);
        });
    }

    /**
     * set confirm listener
     *
     * @param confirmListener ConfirmListener
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_hint_dialog_layout);
        // With a null context the layout is shown, but no click listeners are attached and
        // setCancelable is not called.
        if (this.context == null) {
            return;
        }
        initViews();
        setCancelable(this.cancelable);
    }

    /**
     * 点击确认监听
     *
     */
    public interface ConfirmListener {
        /**
         * 下载按钮点击
         */
        void onConfirm();
    }

}
