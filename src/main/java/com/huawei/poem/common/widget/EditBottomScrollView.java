/*
 * Bottom bar that reveals a hidden menu by scrolling its own content up by menuHeight in answer to
 * vertical swipes. A Scroller animates the offset between 0 (closed) and menuHeight (open) through
 * computeScroll, and open and close also swap the arrow icon in iv_up_menu. A touch that starts
 * above the bar's visible top is not consumed, so it reaches views below. setCanShow(false) turns
 * off both the swipes and open and close.
 */
package com.huawei.poem.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.huawei.poem.R;

import unnamed.AppContext;
import unnamed.DensityUtils;

/**
 * 底部菜单栏
 */
public class EditBottomScrollView extends LinearLayout {

    /**
     * 底部菜单栏可拉动的最大区间
     */
    private final int menuHeight = DensityUtils.dipToPx(AppContext.getContext(), 91.0f);

    /**
     * Its final position is the offset the bar is heading to, and smoothScrollTo measures from
     * that target.
     */
    private final Scroller scroller;
    /**
     * 控制动画是否在可用状态
     */
    private boolean canShow;

    /**
     * 按下时的Y坐标
     */
    private int touchDownY = 0;

    /**
     * 抬起时的Y坐标
     */
    private int touchUpY = 0;

    /**
     * 判断菜单栏是否弹出显示
     */
    private boolean expanded = false;

    public EditBottomScrollView(Context context) {
        this(context, null);
    }

    public EditBottomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        canShow = true;
        scroller = new Scroller(context);
    }

    /**
     * 关闭菜单栏
     */
    public void close() {
        if (!canShow) {
            return;
        }
        expanded = false;
        ((ImageView) findViewById(R.id.iv_up_menu)).setImageResource(R.drawable.up_menu);
        smoothScrollTo(0, 0);
    }

    /**
     * 滑动偏移
     *
     * @param dx 水平方向
     * @param dy 垂直方向
     */
    public void smoothScrollBy(int dx, int dy) {
        // Starts from the previous target rather than the current offset; invalidate makes
        // computeScroll step the animation.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    /**
     * @param x 水平方向
     * @param y 垂直方向
     */
    public void smoothScrollTo(int x, int y) {
        // Turns an absolute target into a delta from the last target, e.g. opening from closed
        // gives dy = menuHeight - 0, and closing again gives 0 - menuHeight.
        smoothScrollBy(x - scroller.getFinalX(), y - scroller.getFinalY());
    }

    /**
     * 底部菜单是否展开
     *
     * @return 是否展开
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 打开底部菜单
     */
    public void open() {
        if (!canShow) {
            return;
        }

        expanded = true;
        ((ImageView) findViewById(R.id.iv_up_menu)).setImageResource(R.drawable.down_menu);
        smoothScrollTo(0, menuHeight);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame scrolls to the interpolated offset and asks for
        // another frame; once it ends nothing more is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canShow) {
            return false;
        }
        int downY;
        int upY;

        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下，的不弹出菜单栏，不拦截，支持穿透操作
                touchDownY = y;
                View convView = findViewById(R.id.ll_bottom);
                float convY = convView.getTop();
                // When expanded, the content is scrolled up by menuHeight, so the bar's layout top
                // is shifted by the same amount to match where it is drawn; e.g. a top of 1500
                // with menuHeight 273 gives a threshold of 1227.
                if (isExpanded()) {
                    convY -= menuHeight;
                }
                if (touchDownY < convY) {
                    // Returning false on down means no later events of this gesture arrive here,
                    // so taps above the bar pass through.
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 移动的 暂时不管，或者作为手势操作，暂不支持
                break;

            case MotionEvent.ACTION_UP:
                touchUpY = y;
                View convW = findViewById(R.id.ll_bottom);
                float convYU = convW.getTop();
                if (isExpanded()) {
                    convYU -= menuHeight;
                }
                // Compares the down position, so a gesture counts by where it started, not by
                // where it ended.
                if (touchDownY < convYU) {
                    return false;
                }
                downY = touchDownY;
                upY = touchUpY;
                // A downward swipe closes and an upward one opens; with equal positions the state
                // stays as it is.
                if (upY > downY) {
                    close();
                } else if (upY < downY) {
                    open();
                }
                break;

            default:
                break;
        }
        // Consuming down events inside the bar is what makes the matching up event arrive here.
        return true;
    }

    /**
     * 设置动画是否可以展示
     *
     * @param canShow boolean
     */
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
