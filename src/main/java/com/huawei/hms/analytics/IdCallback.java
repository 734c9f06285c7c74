package com.huawei.hms.analytics;

import android.os.IBinder;

/**
 * Carries progress messages and the connected binder back while an ID is being fetched.
 */
interface IdCallback {
    /**
     * 回传id获取过程的信息。
     *
     * @param message 信息
     */
    void report(String message);

    /**
     * bind service的onBinderConnected方法，回传iBinder对象。
     *
     * @param iBinder 实现aidl的类
     */
    void onBinderConnected(IBinder iBinder);

}
