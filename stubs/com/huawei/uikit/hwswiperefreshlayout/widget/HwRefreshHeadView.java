/*
 * Stand-in for the UI kit's HwRefreshHeadView: a FrameLayout holding the refresh text, a TextView
 * with the UI kit's id hwswiperefreshlayout_textview.
 */
package com.huawei.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.poem.R;

/**
 * Refresh header.
 */
public class HwRefreshHeadView extends FrameLayout {
    public HwRefreshHeadView(Context context) {
        this(context, null);
    }

    public HwRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView textView = new TextView(context);
        textView.setId(R.id.hwswiperefreshlayout_textview);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
