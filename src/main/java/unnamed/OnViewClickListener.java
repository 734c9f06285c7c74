/*
 * Passes each click to onViewClick only when ClickThrottle does not report it as a repeat, so
 * subclasses implement just onViewClick.
 */
package unnamed;

import android.view.View;

/**
 * 防重复点击的点击监听，800ms 内的重复点击被忽略
 */
public abstract class OnViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isRepeatTap()) {
            return;
        }
        onViewClick(view);
    }

    /**
     * 点击事件
     *
     * @param view 被点击的控件
     */
    public abstract void onViewClick(View view);
}
