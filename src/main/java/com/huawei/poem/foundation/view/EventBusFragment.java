/*
 * An abstract fragment base that inflates the subclass layout. It joins the default EventBus once
 * its view exists and leaves it in onDestroy. It completes the request callbacks by closing the
 * progress dialog on finish and showing short toasts. It also offers two 500 ms click debounce
 * checks that share one timestamp.
 */
package com.huawei.poem.foundation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.poem.common.entity.EventBusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EventBusFragment extends BaseFragment {
    /**
     * Both debounce checks read and write this time, so calling one affects the next result of the
     * other.
     */
    private long lastClickTime;

    private long lastClickId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again each time the view is recreated, while registration lasts until
        // onDestroy. Without this guard, a second register would throw in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
    }

    protected abstract void initView(View view);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutResId();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        // 所有的EventBus事件都通过这里处理
    }

    @Override
    public void start(String tag, String message, boolean cancelable) {

    }

    @Override
    public void onFinish(String tag) {
        dismissProgressDialog();
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断两次点击的间隔，如果小于500，则认为是多次无效点击
     *
     * @return 是否快点
     */
    protected boolean isFastClickTimed() {
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - lastClickTime;

        // Example: a click accepted at 1000 ms makes one at 1300 a fast click, and the stored time
        // stays 1000. A click at 1600 then differs by 600 and is accepted. A negative difference,
        // from the clock moving back, also resets.
        if (timeInterval < 0 || timeInterval > 500L) {
            lastClickTime = currentClickTime;
            return false;
        } else {
            return true;
        }
    }

    protected boolean isDuplicateClick(int viewId) {
        long clickTime = System.currentTimeMillis();
        // Example: the same view id clicked at 1000 and 1400 is a duplicate. A different id at
        // 1400 is accepted and becomes the new reference.
        if (clickTime - lastClickTime > 500L
            || viewId != lastClickId) {
            lastClickTime = clickTime;
            lastClickId = viewId;
            return false;
        }
        return true;
    }
}
