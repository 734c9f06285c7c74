/*
 * Full-screen dimmed popup with a bottom sheet of share targets, a report entry and a cancel
 * button. Share and report views pass clicks to the caller's listener. Cancel dismisses, and so
 * does lifting a finger above the sheet. The report row, its icon and its divider are hidden when
 * isLoginUser is true and shown otherwise. The window setup matches CloudDetailPopup, with the
 * same dim, focus, fade transitions and no clipping.
 */
package com.huawei.poem.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.poem.R;

/**
 * 诗词详情底部弹框
 */
public class ShareDetailPopup extends PopupWindow {

    private ImageView wbShareIcon;
    private ImageView wxFriendIcon;
    private ImageView wxMomentIcon;
    private TextView wbShareText;
    private TextView wxFriendText;
    private TextView wxMomentText;
    private View contentView;
    private TextView cancelText;
    private ImageView reportIcon;
    private TextView reportText;

    @SuppressLint("ClickableViewAccessibility")
    public ShareDetailPopup(Context context, View.OnClickListener listener, boolean isLoginUser) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail, null);
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        wbShareIcon = contentView.findViewById(R.id.iv_wb_share);
        wxFriendIcon = contentView.findViewById(R.id.iv_wx_friend_share);
        wxMomentIcon = contentView.findViewById(R.id.iv_wx_moment_share);
        wbShareText = contentView.findViewById(R.id.tv_wb_share);
        wxFriendText = contentView.findViewById(R.id.tv_wx_friend_share);
        wxMomentText = contentView.findViewById(R.id.tv_wx_moment_share);

        View reportLine = contentView.findViewById(R.id.view_line);
        LinearLayout reportViewIcon = contentView.findViewById(R.id.ll_image_report);
        LinearLayout reportViewText = contentView.findViewById(R.id.ll_text_report);
        // Decided once here; nothing in this class changes the report row's visibility afterwards.
        if (isLoginUser) {
            reportLine.setVisibility(View.GONE);
            reportViewIcon.setVisibility(View.GONE);
            reportViewText.setVisibility(View.GONE);
        } else {
            reportLine.setVisibility(View.VISIBLE);
            reportViewIcon.setVisibility(View.VISIBLE);
            reportViewText.setVisibility(View.VISIBLE);
        }

        reportIcon = contentView.findViewById(R.id.iv_report);
        reportText = contentView.findViewById(R.id.tv_report);

        wbShareIcon.setOnClickListener(listener);
        wxFriendIcon.setOnClickListener(listener);
        wxMomentIcon.setOnClickListener(listener);
        wbShareText.setOnClickListener(listener);
        wxFriendText.setOnClickListener(listener);
        wxMomentText.setOnClickListener(listener);

        // Icon and label both report, so the listener gets either view for the same action and
        // tells them apart from the share views by the clicked view.
        reportIcon.setOnClickListener(listener);
        reportText.setOnClickListener(listener);

        cancelText = contentView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(v -> ShareDetailPopup.this.dismiss());

        // Lifting above the top of pop_root_layout dismisses, e.g. y 200 against a top of 1100;
        // returning true consumes touches that no child took, so the dimmed area never passes them
        // on.
        contentView.setOnTouchListener((v, event) -> {
            View pop = contentView.findViewById(R.id.pop_root_layout);
            int top = pop.getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    ShareDetailPopup.this.dismiss();
                }
            }
            return true;
        });
        setContentView(contentView);
        // 见touch事件处理!
        setOutsideTouchable(false);
        // 设置背景半透明
        ColorDrawable dw = new ColorDrawable(0x61000000);
        // Alpha 0x61 gives black at about 38% opacity.
        setBackgroundDrawable(dw);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the back key reaches the popup and closes it.
        setFocusable(true);
        setEnterTransition(TransitionFactory.createFadeIn());
        setExitTransition(TransitionFactory.createFadeOut());
        // Without clipping, the window may be laid out past the screen edges.
        setClippingEnabled(false);
    }
}
