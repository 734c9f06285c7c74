/*
 * Shows the about screen: a back button that closes it, and the version name read from the package
 * manager and formatted with the about_version string.
 */
package com.huawei.poem.about;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;

import unnamed.Logger;

/**
 * About page: the app name and its version.
 */
public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        TextView versionView = findViewById(R.id.tv_version);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.getInstance().error(TAG, e.getMessage());
        }
    }

    @Override
    public void onSuccess(String tag, Object data, Object extra) {
    }
}
