/*
 * Presents a consent screen with agree, basic and exit buttons. Agree and basic both turn on
 * network access and store the basic-support flag, false or true. Both then pass a.a an intent for
 * PermissionHintActivity, or for SplashActivity once the hint has been shown or AppExitHelper says
 * to skip it; only agree also calls RegionProvider.handleAgreement. Exit turns off network access
 * and push auto-init and exits the app. The consent text gets two bold, blue, clickable spans that
 * open agreement pages 1 and 2, and a second back press within two seconds exits.
 */
package com.huawei.poem.privacy.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.poem.R;
import com.huawei.poem.SplashActivity;
import com.huawei.poem.foundation.view.FoundActivity;

import unnamed.AppExitHelper;
import unnamed.AppUtils;
import unnamed.PrivacyPresenter;
import unnamed.RegionProvider;
import unnamed.SdkComponents;

public class TipsActivity extends FoundActivity implements View.OnClickListener {
    private TextView consentServiceView;
    private TextView infoCollectionView;
    /**
     * Elapsed-realtime stamp of the last back press that showed the toast; starting at 0 means the
     * first press shows the toast unless the device booted under two seconds ago.
     */
    private long lastBackPressTime = 0L;
    private PrivacyPresenter requestHelper;

    /**
     * Full consent enables network access and reports agreement with the presenter before clearing
     * the basic-support flag and choosing the next screen.
     */
    private void acceptAndEnter() {
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        RegionProvider.handleAgreement(true, requestHelper);
        SdkComponents.getInstance().getPreferenceStore().setBasicSupport(false);
        Intent intent = null;
        // The hint screen shows only until PermissionHintActivity stores its shown flag; after
        // that, or whenever shouldSkipPermissionHint is true, the splash screen is chosen.
        if (AppExitHelper.shouldSkipPermissionHint() || SdkComponents.getInstance().getPreferenceStore().isPermissionHintShown()) {
            intent = new Intent(this, SplashActivity.class);
        } else {
            intent = new Intent(this, PermissionHintActivity.class);
        }
        com.huawei.secure.android.common.intent.a.a(this, intent);
        finish();
    }

    /**
     * Same path as acceptAndEnter except that the basic-support flag is set to true and no
     * agreement is reported to RegionProvider.
     */
    private void acceptBasicAndEnter() {
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        SdkComponents.getInstance().getPreferenceStore().setBasicSupport(true);
        Intent intent = null;
        if (AppExitHelper.shouldSkipPermissionHint() || SdkComponents.getInstance().getPreferenceStore().isPermissionHintShown()) {
            intent = new Intent(this, SplashActivity.class);
        } else {
            intent = new Intent(this, PermissionHintActivity.class);
        }
        com.huawei.secure.android.common.intent.a.a(this, intent);
        finish();
    }

    private void setupServiceLinks() {
        // Expects at least two names in the array; both are formatted into tips_consent_service
        // and then searched for in the result to place the spans.
        String[] privacyNames = getResources().getStringArray(R.array.privay_url_string);
        String tips = getString(R.string.tips_consent_service, privacyNames[0], privacyNames[1]);
        SpannableString spannableString = new SpannableString(tips);
        // Each link's updateDrawState drops the underline; link 1 opens the
        // private_policy_agreement page and link 2 the private_policy page.
        applyLinkSpan(tips, spannableString, privacyNames[0], new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RegionProvider.openAgreementPage(TipsActivity.this, 1, getString(R.string.private_policy_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        applyLinkSpan(tips, spannableString, privacyNames[1], new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RegionProvider.openAgreementPage(TipsActivity.this, 2, getString(R.string.private_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        // The spans are built before this check, so a missing view only skips display.
        if (null == consentServiceView) {
            return;
        }
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the colour a tapped link would otherwise get.
        consentServiceView.setHighlightColor(getColor(R.color.transparent));
        consentServiceView.setMovementMethod(LinkMovementMethod.getInstance());
        consentServiceView.setText(spannableString);
        consentServiceView.setTextColor(getColor(R.color.color_E4000000));
    }

    private void setupInfoCollectionText() {
        String tipsAgreement = getString(R.string.tips_info_collection);
        SpannableString spannableString = new SpannableString(tipsAgreement);
        if (null == infoCollectionView) {
            return;
        }
        infoCollectionView.setMovementMethod(LinkMovementMethod.getInstance());
        infoCollectionView.setText(spannableString);
        infoCollectionView.setTextColor(getColor(R.color.color_E4000000));
    }

    private void applyLinkSpan(String tips, SpannableString spannableString, String linkString, ClickableSpan clickableSpan) {
        // Only the first occurrence is styled; for tips "Read A and B" and link "B", start is 11
        // and end 12.
        int agreementStart = tips.indexOf(linkString);
        int agreementEnd = agreementStart + linkString.length();
        // A name absent from the text gets no span; the end computed from -1 is then never used.
        if (agreementStart == -1) {
            return;
        }
        // 防止crash
        if (agreementEnd > tips.length()) {
            agreementEnd = tips.length();
        }
        // Colour, bold and click cover the same range, and INCLUSIVE_INCLUSIVE lets each span grow
        // over text inserted at either edge.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007DFF")), agreementStart, agreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, agreementStart, agreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan, agreementStart, agreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableImmersiveMode();

        setContentView(R.layout.activity_tips);
        requestHelper = new PrivacyPresenter(this);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.basic).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);

        this.infoCollectionView = findViewById(R.id.info_collection_tips);
        this.consentServiceView = findViewById(R.id.consent_service_tips);

        // Both setup calls need the views found just above, and requestHelper is created before
        // any click can reach acceptAndEnter.
        setupInfoCollectionText();
        setupServiceLinks();
    }

    @Override
    public void onSuccess(String type, Object payload, Object atyPara) {
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500 ms gives
        // 1500, under 2000, so the activity finishes and the app exits, while one at 12500 ms
        // would show the toast again.
        long currTime = SystemClock.elapsedRealtime();

        long elapsedTime = currTime - lastBackPressTime;

        if (elapsedTime < 2000) {
            finish();

            AppUtils.exitApp();
            return;
        }

        lastBackPressTime = currTime;

        Toast.makeText(this, getResources().getString(R.string.pressed_back_btn_tip),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.agree:
                acceptAndEnter();
                break;
            case R.id.basic:
                acceptBasicAndEnter();
                break;
            case R.id.exit:
                // Exit disables network access and push auto-init before exiting; the case has no
                // break and falls into the empty default.
                AccessNetworkManager.getInstance().setAccessNetwork(false);
                HmsMessaging.getInstance(this).setAutoInitEnabled(false);
                AppUtils.exitApp();
            default:
        }
    }
}
