/*
 * Spaces list rows by adding topSpacing above every row, and gives the last row an extra 90 dp gap
 * below it.
 */
package com.huawei.poem.main.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppContext;
import unnamed.DensityUtils;

/**
 * <p>列表item间距</p>
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Applied to outRect.top as given, so it is in pixels.
     */
    private int topSpacing;

    public SpacingItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter the row count is unknown, so the offsets stay as passed in.
        if (adapter == null) {
            return;
        }

        // 最后一条额外留出底部间距
        if (itemPosition == adapter.getItemCount() - 1) {
            outRect.top = topSpacing;
            // 90 dp is converted to pixels for the current screen density.
            outRect.bottom = DensityUtils.dipToPx(AppContext.getContext(), 90.0F);
        } else {
            outRect.top = topSpacing;
        }
    }
}
