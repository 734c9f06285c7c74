/*
 * Swipe-to-refresh layout that is both a nested scrolling parent of its list and a nested
 * scrolling child of its container. It caches the first RecyclerView that scrolls inside it, hands
 * the base layout only non-negative vertical pre-scroll deltas, and passes scrolls outward once
 * that list has reached its top.
 */
package com.huawei.poem.squares.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingParent2;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

/**
 * 自定义RefreshView
 */
public class MyRefreshView extends HwSwipeRefreshLayout implements NestedScrollingParent2, NestedScrollingChild2 {
    private RecyclerView recyclerView;

    public MyRefreshView(Context context) {
        super(context);
    }

    public MyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
        childHelper.setNestedScrollingEnabled(true);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Cached once from the first RecyclerView target; later targets never replace it.
        if (recyclerView == null) {
            if (target instanceof RecyclerView) {
                recyclerView = (RecyclerView) target;
            }
        }

        // Negative dy is flipped so the base layout gets its magnitude: dy = -30 is passed on as
        // 30, while dy = 30 goes through unchanged.
        if (dy < 0) {
            super.onNestedPreScroll(target, dx, -dy, consumed, type);
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (recyclerView == null) {
            return;
        }

        // 列表已滚动到顶部时，将滚动继续分发给外层
        if (!recyclerView.canScrollVertically(-1)) {
            // Horizontal values go out as 0 and the offset array is a fresh throwaway, so only
            // vertical movement reaches the outer parent.
            this.dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, new int[2], type);
        }
    }
}
