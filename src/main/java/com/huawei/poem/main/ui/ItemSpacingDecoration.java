/*
 * Adds a fixed gap after every item except the last in a horizontal RecyclerView. The gap sits on
 * the right in left-to-right layouts and on the left in right-to-left ones.
 */
package com.huawei.poem.main.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

/**
 * 间隔设置
 */

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * A pixel value; the caller converts from dp.
     */
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // The last item gets no offset, so there is no trailing gap. With 4 items, positions 0 to
        // 2 get the gap and position 3 gets none.
        if (pos == adapter.getItemCount() - 1) {
            outRect.left = 0;
            outRect.right = 0;
        } else {
            // 从右向左布局时间隔放在左侧
            if (!DensityUtils.isRtl()) {
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
