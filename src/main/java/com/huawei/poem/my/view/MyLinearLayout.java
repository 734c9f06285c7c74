/*
 * Scrolls its content smoothly by driving a Scroller from computeScroll. Targets are measured from
 * the scroller's last final position, not from the current scroll offset.
 */
package com.huawei.poem.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MyLinearLayout extends LinearLayout {

    Scroller scroller;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting at the previous final position chains calls, so two calls of 100 end 200 away.
        // The invalidate triggers computeScroll.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void smoothScrollTo(int destX, int destY) {
        // The delta is taken from the last target, so destination 300 after a final of 100 scrolls
        // by 200.
        int scrollX = destX - scroller.getFinalX();
        int scrollY = destY - scroller.getFinalY();
        smoothScrollBy(scrollX,scrollY);
    }

    @Override
    public void computeScroll() {
        // judge scroller if be over
        if (scroller.computeScrollOffset()) {
            // scroller is not over
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Each frame schedules another redraw until the scroller reports it is finished.
            postInvalidate();
        }
        super.computeScroll();
    }
}
