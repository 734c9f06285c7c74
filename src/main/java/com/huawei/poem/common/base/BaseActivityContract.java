package com.huawei.poem.common.base;

/**
 * Define the Activity's interface
 *
 */
public interface BaseActivityContract {
    /**
     * 由子类去实现获取布局id
     *
     * @return 布局id
     */
    int getLayoutId();

    /**
     * Called at the end of BaseActivity.onCreate, after the views are initialised and the EventBus
     * subscription is registered.
     */
    void initData();
}
