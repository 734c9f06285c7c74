/*
 * Base for the message list screens: it reads the message_from extra, sets an immersive white
 * status bar, and asks for sign-in once, on the first resume. Closing through backToMainTab
 * reopens the main tabs at index 2 only when no message_from value was given, and finishes the
 * screen either way.
 */
package com.huawei.poem.message.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.secure.android.common.intent.a;

public abstract class BaseMsgActivity extends LoginActivity {
    /**
     * Makes the sign-in check run on the first onResume only, not each time the screen comes back
     * into view.
     */
    private boolean firstResume = true;
    protected String messageFrom;

    protected void backToMainTab() {
        if (TextUtils.isEmpty(messageFrom)) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("tab_index", 2);
            // Clears activities above an existing main tab screen so it is reused rather than
            // stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.a(this, intent);
        }
        this.finish();
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode();
        this.getWindow().setStatusBarColor(Color.WHITE);
        messageFrom = getIntent().getStringExtra("message_from");
    }

    @Override
    public void onPermissionsDenied() {

    }

    @Override
    public void onPermissionsGranted(final int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // Subclasses load their lists from onLoginCompleted, so this call is what starts the
            // first request.
            requireLoginAndRedirect(true);
        }
    }
}
