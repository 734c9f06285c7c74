/*
 * Picks the one screen to open at launch and then finishes itself. The checks run in order: the
 * agreement flow when neither isConclude nor basic support is set; the permission hint when it has
 * not been shown and AppExitHelper does not ask to skip it; otherwise the main tab screen, after
 * turning network access on and handing StartupTask and ForceUpdateChecker to TaskExecutor.
 */
package com.huawei.poem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.privacy.view.PermissionHintActivity;
import com.huawei.poem.privacy.view.PrivacyContractActivity;
import com.huawei.poem.privacy.view.TipsActivity;
import com.huawei.secure.android.common.activity.SafeAppCompatActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppExitHelper;
import unnamed.ForceUpdateChecker;
import unnamed.PreferenceStore;
import unnamed.SdkComponents;
import unnamed.StartupTask;
import unnamed.TaskExecutor;

/**
 * 启动页：还未同意协议（也未选择基础服务）时进入协议提示页；首次进入时展示一次权限说明页；
 * 之后打开网络，执行启动任务与强制更新检查，并进入主页面。
 */
public class SplashActivity extends SafeAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从链接进入时携带的页面路径或帖子 id，原样交给后续页面
        String fromUriExtra = new SafeIntent(getIntent()).getStringExtra("FROM_URI_EXTRA");
        PreferenceStore store = SdkComponents.getInstance().getPreferenceStore();
        Intent intent;
        if (!store.getBoolPref("isConclude") && !store.isBasicSupport()) {
            // Without a link the tips screen opens; with one, the agreement screen receives the
            // link plus the from_uri marker.
            if (TextUtils.isEmpty(fromUriExtra)) {
                intent = new Intent(this, TipsActivity.class);
            } else {
                // 协议页同意后直接进入主页面并打开链接
                intent = new Intent(this, PrivacyContractActivity.class);
                intent.putExtra("from_uri", true);
                intent.putExtra("FROM_URI_EXTRA", fromUriExtra);
            }
        } else if (!store.isPermissionHintShown() && !AppExitHelper.shouldSkipPermissionHint()) {
            intent = new Intent(this, PermissionHintActivity.class);
        } else {
            // Network access is enabled before the tasks are handed off, reversing the switch-off
            // PoemApplication applies for users who have not agreed.
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            TaskExecutor.getInstance().execute(new StartupTask());
            TaskExecutor.getInstance().execute(new ForceUpdateChecker());
            intent = new Intent(this, MainTabActivity.class);
            if (!TextUtils.isEmpty(fromUriExtra)) {
                intent.putExtra("FROM_URI_EXTRA", fromUriExtra);
            }
            // SINGLE_TOP with CLEAR_TOP reuses an existing main tab instance and drops activities
            // above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        com.huawei.secure.android.common.intent.a.a(this, intent);
        // The splash screen leaves the back stack whichever branch was taken.
        finish();
    }
}
