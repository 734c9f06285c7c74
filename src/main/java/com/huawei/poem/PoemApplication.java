/*
 * Sets up process-wide state at launch: the shared context first, then the web view manager, the
 * activity lifecycle monitor with its listener, and a receiver for connectivity changes. When the
 * stored preferences show neither the isConclude flag nor basic support, network access and push
 * auto-init are switched off before any screen runs.
 */
package com.huawei.poem;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.poem.common.applife.AppLifecycleListener;
import com.huawei.poem.common.applife.AppLifecycleMonitor;
import com.huawei.poem.common.webview.WebViewManager;
import com.huawei.poem.foundation.receiver.NetWorkChangReceiver;

import unnamed.AppContext;
import unnamed.PreferenceStore;
import unnamed.SdkComponents;

/**
 * 应用入口：初始化全局上下文与各管理类；用户同意协议或选择基础服务之前，网络访问与推送保持关闭。
 */
public class PoemApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 必须最先执行，后续的管理类都通过 AppContext 获取上下文与资源
        AppContext.init(this);
        WebViewManager.getInstance().setApplication(this);

        // 首个 Activity 创建时注册帐号广播，全部销毁时注销
        registerActivityLifecycleCallbacks(AppLifecycleMonitor.getInstance());
        AppLifecycleMonitor.getInstance().addListener(new AppLifecycleListener(this));

        // 网络恢复时发出事件 5，主页面据此上传未同步的协议选择
        registerReceiver(new NetWorkChangReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        PreferenceStore store = SdkComponents.getInstance().getPreferenceStore();
        // SplashActivity tests the same condition to route users to the agreement screens; nothing
        // here turns network access back on, and SplashActivity does that in its main-screen
        // branch.
        if (!store.getBoolPref("isConclude") && !store.isBasicSupport()) {
            AccessNetworkManager.getInstance().setAccessNetwork(false);
            HmsMessaging.getInstance(this).setAutoInitEnabled(false);
        }
    }
}
