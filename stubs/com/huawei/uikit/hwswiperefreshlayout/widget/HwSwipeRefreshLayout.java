/*
 * Stand-in for the UI kit's HwSwipeRefreshLayout: the AndroidX SwipeRefreshLayout driven through
 * the UI kit's Callback. Its spinner shows no text, so the texts set are not shown. It takes a pull
 * by touch only, not by nested scroll, so a child that passes no scroll up is still pulled, and a
 * pull released far enough starts the refresh at once, not when the spinner is next drawn.
 */
package com.huawei.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout.
 */
public class HwSwipeRefreshLayout extends SwipeRefreshLayout {
    private Callback callback;

    public HwSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        if (!wasRefreshing && isRefreshing()) {
            startRefresh();
        }
        return handled;
    }

    public void setPullDownText(String text) {
    }

    public void setCanRefreshText(String text) {
    }

    public void setRefreshPushText(String text) {
    }

    /**
     * Ends a refresh that waited for the caller.
     */
    public void notifyRefreshStatusEnd() {
        setRefreshing(false);
    }

    private void startRefresh() {
        if (callback == null || !callback.isEnabled()) {
            setRefreshing(false);
            return;
        }
        boolean wait = callback.needToWait();
        callback.onRefreshStart();
        if (!wait) {
            setRefreshing(false);
        }
    }

    /**
     * What a pull-down does.
     */
    public interface Callback {
        /**
         * Whether pull-down refresh is on.
         *
         * @return true to refresh
         */
        boolean isEnabled();

        /**
         * Whether the spinner stays until notifyRefreshStatusEnd.
         *
         * @return true to wait
         */
        boolean needToWait();

        void onRefreshStart();

        void onScrollUp();
    }
}
