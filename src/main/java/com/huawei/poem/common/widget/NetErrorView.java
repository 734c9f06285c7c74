/*
 * Network-error page that inflates its layout as a full-size child and sends click listeners only
 * to the retry text, dropping repeated taps.
 */
package com.huawei.poem.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.poem.R;

import unnamed.ClickThrottle;

/**
 * 网络异常提示页面widget
 */
public class NetErrorView extends LinearLayout {

    private TextView retryText;

    public NetErrorView(Context context) {
        super(context);
        initView(context);
    }

    public NetErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NetErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.net_error_view_layout, null);
        retryText = rootView.findViewById(R.id.tv_retry);
        // The layout is inflated without a parent, so its size comes from these match-parent
        // params.
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (l == null) {
            return;
        }

        retryText.setOnClickListener(v -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            l.onClick(v);
        });
    }

}
