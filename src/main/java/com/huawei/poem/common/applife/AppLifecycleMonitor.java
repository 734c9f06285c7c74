/*
 * Counts created and started activities from the platform lifecycle callbacks and turns edges in
 * those counts into four app-wide events sent to registered listeners. createdCount going from 0
 * to 1 fires first-created, and back to 0 fires all-destroyed. startedCount reaching 0 fires
 * all-stopped, and a resume while exactly one activity is started fires first-resumed. One lazily
 * built instance shares the counters and the listener list with every caller.
 */
package com.huawei.poem.common.applife;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 监听应用内Activity的生命周期
 *
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * 记录已启动（可见）的Activity数量
     */
    private int startedCount;

    /**
     * 记录已创建的Activity数量
     */
    private int createdCount;

    private AppLifecycleMonitor() {

    }

    /**
     * The JVM initializes this holder, and with it the instance, only on the first getInstance
     * call, and class initialization runs once.
     */
    private static class InstanceHolder {
        private static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();
    }

    /**
     * 通过静态内部类构造单例
     */
    public static AppLifecycleMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Listeners are notified in the order they were added; the class offers no way to remove one.
     */
    private final ArrayList<AppLifecycleCallback> listeners = new ArrayList<>();

    /**
     * 通过发布订阅实现回调
     */
    public interface AppLifecycleCallback {
        void onAllActivitiesDestroyed();
        void onFirstActivityCreated();
        void onFirstActivityResumed();
        void onAllActivitiesStopped();
    }

    public void addListener(AppLifecycleCallback appLifecycleCallback) {
        // A null is dropped here so the notify loops can call every entry without a check.
        if (appLifecycleCallback == null) {
            return;
        }
        listeners.add(appLifecycleCallback);
    }

    private void notifyAllStopped() {
        for (AppLifecycleCallback callback : listeners) {
            callback.onAllActivitiesStopped();
        }
    }

    private void notifyAllDestroyed() {
        for (AppLifecycleCallback callback : listeners) {
            callback.onAllActivitiesDestroyed();
        }
    }

    private void notifyFirstResumed() {
        for (AppLifecycleCallback callback : listeners) {
            callback.onFirstActivityResumed();
        }
    }

    private void notifyFirstCreated() {
        for (AppLifecycleCallback callback : listeners) {
            callback.onFirstActivityCreated();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 每启动一次Activity，就加一，从校验上来讲，加完后不可能小于等于0
        createdCount++;
        if (createdCount == 1) {
            notifyFirstCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 每启动一次Activity，就加一，从校验上来讲，加完后不可能小于等于0
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 第一个Activity执行到onResume之后，说明Activity相关的东西已经做好
        if (startedCount == 1) {
            // This runs on each resume, so it fires again whenever the app comes back from the
            // background with a single activity started.
            notifyFirstResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 每执行一次onActivityStopped就减少一，减到0的时候就是退到后台
        startedCount--;
        if (startedCount == 0) {
            notifyAllStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 每执行一次onActivityDestroyed就减少一，只有当退出app的时候才会走向0
        createdCount--;
        if (createdCount == 0) {
            // Also zeroes startedCount so the next launch begins both counts at 0; this happens
            // before the all-destroyed listeners run.
            startedCount = 0;
            notifyAllDestroyed();
        }
    }
}
