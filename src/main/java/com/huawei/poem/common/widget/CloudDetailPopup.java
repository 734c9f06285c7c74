/*
 * Full-screen dimmed popup whose bottom sheet switches between three panels: a main menu, a share
 * panel and a delete confirmation. The share and delete entries and the two sub-panel cancels only
 * change which panel is visible, and each of these handlers leaves exactly one of the three shown.
 * The share targets, the public entry and the confirm-delete button go to the caller's listener,
 * which has to dismiss or reset the popup itself. Callers use setPublic to choose whether the
 * share or the public entry appears, and showMainLayout to return to the main panel before showing
 * the popup again.
 */
package com.huawei.poem.common.widget;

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
 * 云端底部弹框
 */
public class CloudDetailPopup extends PopupWindow {

    private ImageView wbShareIcon;
    private ImageView wxFriendIcon;
    private ImageView wxMomentIcon;
    private TextView wbShareText;
    private TextView wxFriendText;
    private TextView wxMomentText;
    private View contentView;

    private TextView cancelText;
    private TextView deleteText;
    private TextView confirmDeleteText;
    private TextView confirmCancelText;
    private TextView shareCancelText;

    private LinearLayout mainLayout;
    private LinearLayout shareLayout;
    private LinearLayout confirmLayout;
    private TextView publicText;
    private TextView shareText;
    /**
     * Chooses which of the two main-panel entries is visible; after construction only setPublic
     * changes it.
     */
    private boolean isPublic = false;

    public CloudDetailPopup(Context context, View.OnClickListener listener) {
        // Inflated with a null parent, so the content takes its size from the popup window, which
        // is set below to fill the screen.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_detail, null);
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mainLayout = contentView.findViewById(R.id.ll_layout);
        shareLayout = contentView.findViewById(R.id.ll_share_layout);
        wbShareIcon = contentView.findViewById(R.id.iv_wb_share);
        wxFriendIcon = contentView.findViewById(R.id.iv_wx_friend_share);
        wxMomentIcon = contentView.findViewById(R.id.iv_wx_moment_share);
        wbShareText = contentView.findViewById(R.id.tv_wb_share);
        wxFriendText = contentView.findViewById(R.id.tv_wx_friend_share);
        wxMomentText = contentView.findViewById(R.id.tv_wx_moment_share);

        // Each share target has an icon and a label wired to the same caller listener, so the
        // listener tells them apart by the clicked view.
        wbShareIcon.setOnClickListener(listener);
        wxFriendIcon.setOnClickListener(listener);
        wxMomentIcon.setOnClickListener(listener);
        wbShareText.setOnClickListener(listener);
        wxFriendText.setOnClickListener(listener);
        wxMomentText.setOnClickListener(listener);

        confirmLayout = contentView.findViewById(R.id.ll_confirm_layout);

        publicText = contentView.findViewById(R.id.tv_public);
        publicText.setOnClickListener(listener);
        shareText = contentView.findViewById(R.id.tv_share);
        // isPublic is still false here, so the share entry starts visible and the public entry
        // hidden until setPublic is called.
        if (isPublic) {
            shareText.setVisibility(View.GONE);
            publicText.setVisibility(View.VISIBLE);
        } else {
            shareText.setVisibility(View.VISIBLE);
            publicText.setVisibility(View.GONE);
        }
        // Panel switches stay inside the popup and never reach the caller's listener.
        shareText.setOnClickListener(v -> {
            mainLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
        });
        deleteText = contentView.findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(v -> {
            mainLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
        });


        confirmDeleteText = contentView.findViewById(R.id.tv_confirm_delete);
        // Only this button reports deletion to the caller; the popup stays open on the confirm
        // panel until the caller dismisses it or calls showMainLayout.
        confirmDeleteText.setOnClickListener(listener);

        cancelText = contentView.findViewById(R.id.tv_cancel);
        // The main panel's cancel closes the whole popup, while the cancels in the sub-panels
        // below only return to the main panel.
        cancelText.setOnClickListener(v -> CloudDetailPopup.this.dismiss());

        confirmCancelText = contentView.findViewById(R.id.tv_confirm_cancel);
        confirmCancelText.setOnClickListener(v -> {
            mainLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
        });
        shareCancelText = contentView.findViewById(R.id.tv_share_cancel);
        shareCancelText.setOnClickListener(v -> {
            mainLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
        });
        // The content view covers the whole screen, so this listener sees taps on the dimmed area:
        // a finger lifted above the top of pop_layout, e.g. at y 300 when that top is 900,
        // dismisses the popup. Returning true consumes every touch that no child button takes, so
        // the dim never passes touches on.
        contentView.setOnTouchListener((v, event) -> {
            View pop = contentView.findViewById(R.id.pop_layout);
            int top = pop.getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    CloudDetailPopup.this.dismiss();
                }
            }
            return true;
        });
        // 见touch事件处理!
        setOutsideTouchable(false);
        setContentView(contentView);
        // 设置背景半透明
        ColorDrawable dw = new ColorDrawable(0x61000000);
        setBackgroundDrawable(dw);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input, which lets the back key dismiss it.
        setFocusable(true);
        setEnterTransition(TransitionFactory.createFadeIn());
        setExitTransition(TransitionFactory.createFadeOut());
        // With clipping off, the window may be laid out past the screen edges instead of being
        // pushed inside them.
        setClippingEnabled(false);
    }

    /**
     * Needed before reshowing an instance whose last use ended on the share or confirm panel,
     * because dismissing does not reset the panels.
     */
    public void showMainLayout() {
        mainLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the flag and applies it at once, so it works before or while the popup is shown.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
        if (isPublic) {
            shareText.setVisibility(View.GONE);
            publicText.setVisibility(View.VISIBLE);
        } else {
            shareText.setVisibility(View.VISIBLE);
            publicText.setVisibility(View.GONE);
        }
    }
}
