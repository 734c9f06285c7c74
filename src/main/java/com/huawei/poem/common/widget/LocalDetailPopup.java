/*
 * Builds a full-screen dimmed popup with an edit and delete menu, where delete first swaps the
 * menu for a confirmation row instead of acting. The caller's listener receives clicks only from
 * the edit and confirm-delete buttons, so it has to tell them apart by view id. The delete and
 * back-out buttons just toggle the visibility of the two layouts, and a touch released above the
 * pop_layout panel closes the popup.
 */
package com.huawei.poem.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.poem.R;

/**
 * 本地主页popWindow
 *
 */
public class LocalDetailPopup extends PopupWindow {
    private View rootView;

    private TextView editButton;

    private TextView deleteButton;

    private LinearLayout normalLayout;

    private LinearLayout confirmLayout;

    private TextView confirmDeleteButton;

    private TextView cancelButton;

    private TextView confirmCancelButton;

    @SuppressLint("ClickableViewAccessibility")
    public LocalDetailPopup(Context context, View.OnClickListener itemOnclick) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_local_detail, null);
        // Asks for layout as if the status bar were hidden, so the full-screen content can extend
        // under it.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        normalLayout = rootView.findViewById(R.id.ll_layout);
        confirmLayout = rootView.findViewById(R.id.ll_confirm_layout);
        editButton = rootView.findViewById(R.id.tv_edit);
        editButton.setOnClickListener(itemOnclick);

        deleteButton = rootView.findViewById(R.id.tv_delete);
        // Nothing is reported to the caller here; the delete reaches the listener only through the
        // confirm-delete button.
        deleteButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
        });
        confirmDeleteButton = rootView.findViewById(R.id.tv_confirm_delete);
        confirmDeleteButton.setOnClickListener(itemOnclick);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(view -> dismiss());
        confirmCancelButton = rootView.findViewById(R.id.tv_confirm_cancel);
        confirmCancelButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
        });
        this.setOutsideTouchable(false);
        // Compares the touch Y in rootView with the panel's getTop(): with the panel top at 1200
        // px, releasing at y = 300 dismisses and releasing at 1300 does not. Returning true
        // consumes every touch that reaches rootView.
        rootView.setOnTouchListener((view, event) -> {
            int top = rootView.findViewById(R.id.pop_layout).getTop();
            int buttonY = (int) event.getY();
            if ((event.getAction() == MotionEvent.ACTION_UP) && (buttonY < top)) {
                dismiss();
            }
            return true;
        });

        this.setContentView(rootView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ARGB black with alpha 0x61 (97 of 255, about 38 percent), the dim layer behind the
        // panel.
        this.setBackgroundDrawable(new ColorDrawable(0x61000000));
        this.setExitTransition(TransitionFactory.createFadeOut());
        this.setEnterTransition(TransitionFactory.createFadeIn());
        this.setClippingEnabled(false);
    }
}
