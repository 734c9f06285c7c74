/*
 * Base screen that sets its layout and views and stays subscribed to the event bus from onCreate
 * to onDestroy. It hides the soft keyboard when a press lands outside the text field and runs an
 * update check when a bus event asks for it. onCreate fixes the order: layout, then initViews,
 * then bus registration, then the subclass's initData.
 */
package com.huawei.poem.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.foundation.view.FoundActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ForceUpdateChecker;
import unnamed.Logger;
import unnamed.UpdateChecker;

/**
 * 基类Activity
 *
 */
public abstract class BaseActivity extends FoundActivity implements BaseActivityContract {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Subclasses that override this should call super to keep immersive mode.
     */
    public void initViews() {
        enableImmersiveMode();
    }

    /**
     * 设置状态栏颜色
     *
     * @param isHandleFullScreen 是否有全面屏
     */
    public void setStatusBarMode(boolean isHandleFullScreen) {
        int updateState = ForceUpdateChecker.getUpdateState();
        // An update state of 0 skips the check, 2 makes it a forced update, and any other value
        // runs an optional one.
        if (updateState == 0) {
            return;
        }
        boolean isForceUpdate = updateState == 2;
        try {
            UpdateChecker.checkForUpdate(this, isForceUpdate, isHandleFullScreen);
        } catch (IllegalStateException e) {
            Logger.getInstance().error(TAG, e.getMessage());
        }
    }

    /**
     * 对空白处触摸事件进行分发，便于对键盘进行相关操作
     *
     * @param event 触屏事件
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = getCurrentFocus();
            if (isTouchOutsideEditText(focusView, event)) {
                // 点击其他控件，键盘消失
                hideInput(focusView);
            }
            // After the keyboard is handled, the press is still delivered through the normal
            // dispatch.
            return super.dispatchTouchEvent(event);
        }
        // Other actions go straight to the window; onTouchEvent runs only when no view consumed
        // them.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param view 与键盘绑定的视图
     */
    @Override
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(getLayoutId());

        // 初始化布局
        initViews();

        // 注册订阅者
        EventBus.getDefault().register(this);

        // Runs after registration, so this screen is already subscribed while initData works.
        initData();
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时取消订阅
        EventBus.getDefault().unregister(this);
        // Unsubscribing before super.onDestroy means no bus event reaches a screen that is being
        // torn down.
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventBusEvent event) {
        if (event.getType() == 9) {
            // An event of type 9 reruns the update check as non-full-screen on the main thread.
            setStatusBarMode(false);
        }
    }
}
