/*
 * Builds a full-screen popup offering take-photo, pick-photo and cancel, in one of two layouts
 * picked by designSource. Both photo buttons report to the caller's listener, which must tell them
 * apart by view id. Cancel, and any touch released above the pop_layout panel, only dismiss.
 */
package com.huawei.poem.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.poem.R;

public class SelectPhotoPopup extends PopupWindow {
    private View rootView;

    private TextView takePhotoButton;

    private TextView pickPhotoButton;

    private TextView cancelButton;

    /**
     * SelectPhotoPopup
     *
     * @param context      context
     * @param itemOnclick  itemOnclick
     * @param designSource designSource
     */
    public SelectPhotoPopup(Context context, View.OnClickListener itemOnclick, int designSource) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A designSource of 0 selects select_photo_pop; every other value selects the white
        // variant.
        rootView = inflater.inflate(designSource == 0 ? R.layout.select_photo_pop : R.layout.select_photo_pop_white,
                null);
        takePhotoButton = rootView.findViewById(R.id.take_photo_button);
        takePhotoButton.setOnClickListener(itemOnclick);
        pickPhotoButton = rootView.findViewById(R.id.pick_photo_button);
        pickPhotoButton.setOnClickListener(itemOnclick);

        cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(view -> dismiss());

        this.setOutsideTouchable(false);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The release Y is compared with the panel's top: for a top of 900 px, an
                // ACTION_UP at y = 400 dismisses and one at 950 does not. All touches are
                // consumed.
                int top = rootView.findViewById(R.id.pop_layout).getTop();
                int buttonY = (int) motionEvent.getY();
                if ((motionEvent.getAction() == MotionEvent.ACTION_UP) && (buttonY < top)) {
                    dismiss();
                }
                return true;
            }
        });

        this.setContentView(rootView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Fully transparent background, so unlike the dimmed LocalDetailPopup nothing darkens the
        // screen behind.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.pop_layout_anim);
    }
}
