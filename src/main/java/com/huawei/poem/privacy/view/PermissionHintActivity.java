/*
 * Shows the permission hint screen in immersive mode and records in the preference store that it
 * has been shown; TipsActivity reads that flag to skip this screen later. Its only button passes a
 * SplashActivity intent to a.a and finishes.
 */
package com.huawei.poem.privacy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.poem.R;
import com.huawei.poem.SplashActivity;
import com.huawei.poem.foundation.view.FoundActivity;

import unnamed.SdkComponents;

/**
 * 权限提示页
 */
public class PermissionHintActivity extends FoundActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableImmersiveMode();

        setContentView(R.layout.activity_permission);
        //绑定按钮事件
        bindKnowButton();

        // Set in onCreate, so the flag is stored even if the user leaves without pressing the
        // button.
        SdkComponents.getInstance().getPreferenceStore().setPermissionHintShown(true);
    }

    /**
     * 绑定事件
     */
    private void bindKnowButton() {
        findViewById(R.id.know_button).setOnClickListener(view -> {
            Intent intent = new Intent(PermissionHintActivity.this, SplashActivity.class);
            com.huawei.secure.android.common.intent.a.a(PermissionHintActivity.this, intent);
            finish();
        });
    }

    @Override
    public void onSuccess(String type, Object payload, Object atyPara) {

    }
}
