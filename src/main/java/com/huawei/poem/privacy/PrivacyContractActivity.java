/*
 * Shows the privacy agreement screen at launch and records the user's choice. onCreate sets the
 * cutout mode and layout, binds the views, wires the buttons, then builds the agreement text, in
 * which the first R.array.proxy entry is bold and coloured and the two R.array.uri entries become
 * clickable links. Accepting stores a true flag under AGREEMENT_START_STATUS, starts
 * SplashActivity and finishes; rejecting, or pressing back twice within two seconds, calls
 * AppUtils.exitApp().
 */
package com.huawei.poem.privacy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.poem.R;
import com.huawei.poem.SplashActivity;
import com.huawei.poem.foundation.view.FoundActivity;

import huawei.widget.HwButton;
import huawei.widget.HwTextView;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.LinkSpanHelper;

public class PrivacyContractActivity extends FoundActivity {
    /**
     * Elapsed-realtime time of the last back press that showed the exit toast; 0 until the first
     * such press.
     */
    private long lastBackPressTime = 0;

    private HwTextView titleTv;
    private HwTextView agreementTv;
    private HwButton startBtn;
    private HwButton refuseBtn;

    /**
     * The string value, not the field name, is the preferences key, so changing the text would
     * stop earlier acceptances from being found.
     */
    protected static final String AGREEMENT_START_STATUS = "AGREEMENT_SINGNING_STATUS";

    private void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Makes the first occurrence of keyword in source bold and coloured; later occurrences are
     * left plain. Example: source "Read User Terms" with keyword "User" gives indexOf 5 and end 9,
     * so both spans cover characters 5 to 9.
     */
    private void highlightText(String source, SpannableString spannableString, String keyword) {
        int indexOf = source.indexOf(keyword);
        final int end = indexOf + keyword.length();
        // A missing keyword leaves the text unstyled.
        if (indexOf == -1) {
            return;
        }

        if (indexOf > source.length()) {
            indexOf = source.length();
        }
        // INCLUSIVE_INCLUSIVE lets the span grow with text inserted at either edge.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E5000000")), indexOf, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOf, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void initData() {
        titleTv.setText(R.string.app_name);
        refuseBtn.setText(R.string.reject);
        startBtn.setText(R.string.accept);

        startBtn.setOnClickListener(view -> {
            if (isFastClick()) {
                return;
            }
            // The flag is stored before SplashActivity is started.
            DataManager.getInstance().getPreferences().putBoolean(AGREEMENT_START_STATUS, true);
            PrivacyContractActivity activity = PrivacyContractActivity.this;
            Intent intentToStart = new Intent(activity, SplashActivity.class);
            com.huawei.secure.android.common.intent.a.a(activity, intentToStart);
            finish();
        });

        // Rejecting stores nothing, so the agreement is shown again on the next launch.
        refuseBtn.setOnClickListener(view -> {
            AppUtils.exitApp();
        });
    }

    /**
     * Must run after setContentView and before initData and setupAgreementText, because both use
     * these fields.
     */
    private void initView() {
        titleTv = findViewById(R.id.a_privacy_agreement_sb_title);
        agreementTv = findViewById(R.id.a_privacy_agreement_ts_content);
        startBtn = findViewById(R.id.a_privacy_agreement_btn_agree);
        refuseBtn = findViewById(R.id.bt_agree_decline);
    }

    private void setupAgreementText() {
        // proxy needs at least one entry and uri at least two; agree_text takes three format
        // arguments.
        String[] proxyAgreementUri = getResources().getStringArray(R.array.proxy);
        String[] agreementUri = getResources().getStringArray(R.array.uri);
        String userText = proxyAgreementUri[0];
        String agreementTextBrand = getString(R.string.agree_text, proxyAgreementUri[0], agreementUri[0], agreementUri[1]);
        SpannableString agreementTextSpan = new SpannableString(agreementTextBrand);
        highlightText(agreementTextBrand, agreementTextSpan, userText);
        LinkSpanHelper.setLink(agreementTextBrand, agreementTextSpan, agreementUri[0],
            new AgreementLinkClick(PrivacyContractActivity.this));

        LinkSpanHelper.setLink(
            agreementTextBrand, agreementTextSpan,
            agreementUri[1], new PrivacyLinkClick(this));

        // A transparent highlight hides the background that LinkMovementMethod would draw behind a
        // tapped link.
        agreementTv.setHighlightColor(getColor(R.color.transparent_color));
        // Without a LinkMovementMethod, the clickable spans would not receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(agreementTextSpan);
        agreementTv.setTextColor(getColor(R.color.primary_text_color_opacity_70));
    }

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a press at 10000 ms stores that time; a press at 11500 ms (1500 ms later)
        // exits, while one at 12500 ms (2500 ms later) only restarts the window and shows the
        // toast again.
        if (currentTime - lastBackPressTime < 2000L) {
            AppUtils.exitApp();
        } else {
            lastBackPressTime = currentTime;
            String text = PrivacyContractActivity.this.getResources().getString(R.string.privacy_on_back_pressed);
            Toast.makeText(PrivacyContractActivity.this, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        restoreState(savedInstanceState);
        // Runs before setContentView so that the window already has its cutout setting when the
        // layout is inflated.
        setupCutoutMode();
        setContentView(R.layout.activity_privacy_agreement);
        initView();
        initData();
        setupAgreementText();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    public void onResponse(String action, String message, int code, boolean flag, boolean otherFlag) {
        super.onResponse(action, message, code, flag, otherFlag);
    }

    @Override
    public void onEvent2(String action, Object result, Object extra) {

    }

    protected void setupCutoutMode() {
        // Android P及以上允许内容显示在刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            // SHORT_EDGES lets content extend into the cutout along the short edges of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed params take effect only when they are set back on the window.
            getWindow().setAttributes(lp);
        }
    }
}
