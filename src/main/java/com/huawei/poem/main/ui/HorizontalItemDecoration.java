/*
 * Adds horizontal spacing after each RecyclerView item except the last: on the right in
 * left-to-right layouts, and on the left when DensityUtils reports right-to-left.
 */
package com.huawei.poem.main.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

/**
 * 横向间隔
 *
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * constructor
     *
     * @param spacing spacing
     */
    public HorizontalItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        if (parent.getAdapter() == null) {
            return;
        }
        // The last item gets no offset, so with spacing 8 and three items only the first two get
        // an 8 px gap.
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.right = 0;
            outRect.left = 0;
        } else {
            if (DensityUtils.isRtl()) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
