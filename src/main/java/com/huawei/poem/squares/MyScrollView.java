/*
 * A ScrollView that decides in onInterceptTouchEvent whether to take finger moves away from its
 * children, using lastTouchY across move events to find each move's direction. As a
 * nested-scrolling parent it also pulls its own content up before a nested child scrolls. It
 * scrolls itself back down with whatever downward motion the child leaves unconsumed.
 */
package com.huawei.poem.squares;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingParent;

import unnamed.AppContext;
import unnamed.DensityUtils;

/**
 * Scroll view that takes part in nested scrolling with its child.
 */
public class MyScrollView extends ScrollView implements NestedScrollingParent {
    private float lastTouchY = 0;
    /**
     * 270dp converted to pixels once at construction; above this scroll offset an upward finger
     * move is left to the children.
     */
    private int scrollLimit = DensityUtils.dipToPx(AppContext.getContext(), 270f);

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True only for an upward content move (positive distance) while the view is short of its
     * bottom, that is, scrollY below child height minus view height.
     */
    private boolean canScrollDownBy(int distance) {
        return distance > 0 && getScrollY() < getChildAt(0).getHeight() - getHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept;

        // An upward move is intercepted only at or below scrollLimit and only when the view can
        // scroll both ways. A downward move at offset 0 is never intercepted. Any other move
        // stores its Y and falls through to the ACTION_DOWN handling, which defers to ScrollView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The upward and at-top branches break before lastTouchY is updated, so the next
                // move is compared with the last stored Y.
                float diffY = ev.getRawY() - lastTouchY;
                if (diffY < 0) { // 手指上滑
                    if (scrollLimit < getScrollY()) { // 滚动距离超过限制，不拦截事件
                        shouldIntercept = false;
                    } else { // 上下都能滚动时拦截事件
                        shouldIntercept = canScrollVertically(1) && canScrollVertically(-1);
                    }
                    break;
                } else if (getScrollY() == 0) { // 已滚回原位，不拦截事件
                    shouldIntercept = false;
                    break;
                }
                lastTouchY = ev.getRawY();
                // 继续向下传递事件
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                shouldIntercept = super.onInterceptTouchEvent(ev);
                break;
            default:
                shouldIntercept = super.onInterceptTouchEvent(ev);
        }
        return shouldIntercept;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (canScrollDownBy(dy)) {
            // Example: with a 2000px child, an 800px view and scrollY 1000, distance is 200; dy
            // 300 scrolls and consumes 200, leaving 100 to the child.
            int distance =getChildAt(0).getHeight() - getHeight() - getScrollY();
            scrollBy(0, Math.min(dy, distance));
            consumed[1] = Math.min(dy, distance);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only negative leftover is applied, so once the child can go no further, a continued
        // pull-down moves this view back toward offset 0.
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        }
    }
}
