/*
 * Combines four signals from the owning fragment's callbacks into one visible flag: activity
 * created, resumed, selected by the user and not hidden. Each callback updates its signal and
 * recomputes, and only a change from invisible to visible reaches the fragment. The selected flag
 * survives recreation through the saved state.
 */
package com.huawei.poem.foundation.view;

import android.os.Bundle;

/**
 * 跟踪 Fragment 对用户是否可见（页面被选中、未隐藏、已 resume），并在变化时通知 Fragment：
 * 第一次可见时先调用 onInitData，之后每次变为可见都调用 onReleaseData 加载数据。
 */
public class FragmentVisibilityDelegate {
    private static final String KEY_USER_VISIBLE = "key_fragment_user_visible";

    private final BaseFragment fragment;

    private boolean activityCreated;

    /**
     * Starts true, so a fragment that is never given a visibility hint still counts as selected.
     */
    private boolean userVisible = true;

    private boolean hidden;

    private boolean resumed;

    private boolean visible;

    private boolean dataInitialized;

    public FragmentVisibilityDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 保存页面是否被选中，重建后由 onActivityCreated 恢复
     *
     * @param outState 保存状态
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(KEY_USER_VISIBLE, userVisible);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        activityCreated = true;
        if (savedInstanceState != null) {
            userVisible = savedInstanceState.getBoolean(KEY_USER_VISIBLE, userVisible);
        }
        hidden = fragment.isHidden();
        updateVisibility();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        updateVisibility();
    }

    public void onHiddenChanged(boolean isHidden) {
        hidden = isHidden;
        updateVisibility();
    }

    public void onResume() {
        resumed = true;
        updateVisibility();
    }

    public void onPause() {
        resumed = false;
        updateVisibility();
    }

    public void onDestroy() {
        resumed = false;
        activityCreated = false;
        updateVisibility();
    }

    private void updateVisibility() {
        boolean nowVisible = activityCreated && resumed && userVisible && !hidden;
        // Unchanged visibility returns early, so calling onResume twice while already visible does
        // not reload data.
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        // Going invisible only records the flag; the fragment is not notified.
        if (!nowVisible) {
            return;
        }
        // dataInitialized is never reset, not even in onDestroy, so onInitData runs once per
        // delegate.
        if (!dataInitialized) {
            dataInitialized = true;
            fragment.onInitData();
        }
        fragment.onReleaseData();
    }
}
