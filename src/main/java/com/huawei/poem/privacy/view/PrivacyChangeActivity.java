/*
 * Screen shown when the user agreement or privacy policy changes. It reads a change type and a
 * guest-mode flag from the launching intent, and builds two texts whose link phrases open
 * agreement pages when tapped. Agree, cancel and back go to RegionProvider. In guest mode the
 * choice is only saved, then the app goes to the splash screen or exits. Otherwise a sign or
 * revoke request is made through PrivacyPresenter, and onSuccess or onFail closes the screen. Push
 * auto-init and network access are switched off on create and reopened around a successful sign.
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
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AgreementSigner;
import unnamed.AppUtils;
import unnamed.ChangeEventTypes;
import unnamed.PrivacyPresenter;
import unnamed.RegionProvider;

/**
 * 用户协议变化界面。
 *
 */
public class PrivacyChangeActivity extends BaseActivity {
    private TextView titleView;
    private TextView contentView;
    private TextView contentProView;
    private TextView cancelView;
    private TextView agreeView;
    /**
     * Created in onCreate before any listener can fire, and passed to every
     * RegionProvider.handleAgreement call, so its callbacks land in onSuccess and onFail.
     */
    private PrivacyPresenter dialogHelper;
    /**
     * Read from the "type_str" extra in initContent. It picks which handleAgreement overload the
     * agree button uses, and is null if the extra is absent.
     */
    private String type;
    /**
     * Defaults to true when the extra is missing, so the launcher must pass false to reach the
     * signing path.
     */
    private boolean guestMode;
    /**
     * Starts at 0, and elapsedRealtime counts milliseconds since boot, so the first press only
     * shows the toast unless the device booted less than two seconds earlier.
     */
    private long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        // Names the same layout that onCreate also sets directly.
        return R.layout.activity_privacy_change;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        enableImmersiveMode();
        setContentView(R.layout.activity_privacy_change);
        titleView = findViewById(R.id.tv_privacy_title);
        contentView = findViewById(R.id.tv_privacy_content);
        contentProView = findViewById(R.id.tv_privacy_content_pro);
        cancelView = findViewById(R.id.tv_cancel);
        agreeView = findViewById(R.id.tv_agree);
        dialogHelper = new PrivacyPresenter(this);
        // Guest mode saves the choice and goes to the splash screen without any network call.
        // Otherwise a network type of 0 is treated as no connection: a toast is shown and the
        // screen stays. Network access is re-enabled before handleAgreement because onCreate
        // turned it off.
        agreeView.setOnClickListener(view -> {
            if (guestMode) {
                RegionProvider.saveAgreementChoice(type, true);
                com.huawei.secure.android.common.intent.a.a(this, new Intent(this, SplashActivity.class));
                finish();
                return;
            }
            int networkType = NetworkUtils.getNetworkType();
            if (networkType == 0) {
                showToast(getResources().getString(R.string.net_error));
                return;
            }
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            // Combined changes use the overload without a code, and the two single-change types
            // each pass their own code. Any other type sends no request, but the screen still
            // opens the splash screen and finishes.
            if (ChangeEventTypes.isCombinedChange(type)) {
                RegionProvider.handleAgreement(true, dialogHelper);
            } else if ("privacy_change".equals(type)) {
                RegionProvider.handleAgreement(true, dialogHelper, 10179);
            } else if ("agreement_change".equals(type)) {
                RegionProvider.handleAgreement(true, dialogHelper, 419);
            }
            // Runs right after the request is started, not after it completes; onSuccess and
            // onFail also call finish when the presenter reports back.
            com.huawei.secure.android.common.intent.a.a(this, new Intent(this, SplashActivity.class));
            finish();
        });
        // Outside guest mode, declining starts a request but does not close the screen; onSuccess
        // or onFail does that, and exits the app.
        cancelView.setOnClickListener(view -> {
            if (guestMode) {
                RegionProvider.saveAgreementChoice(type, false);
                AppUtils.exitApp();
                return;
            }
            RegionProvider.handleAgreement(false, dialogHelper);
        });
        // Push auto-init and network access stay off while agreement is pending. Agreeing turns
        // network access back on before the sign request.
        HmsMessaging.getInstance(this).setAutoInitEnabled(false);
        AccessNetworkManager.getInstance().setAccessNetwork(false);
        // Must follow the findViewById calls because it writes into those views. It also sets type
        // and guestMode, which the listeners read only when clicked.
        initContent();
    }

    private void initContent() {
        // The intent is read through SafeIntent rather than getIntent directly.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        type = safeIntent.getStringExtra("type_str");
        guestMode = safeIntent.getBooleanExtra("TYPE_GUEST_MODE", true);
        String title = getString(R.string.privacy_change_title);

        String infoLinkArea = getString(R.string.privacy_change_content_info_link);
        // The link phrase is inserted into the template, and the span is later placed by searching
        // the formatted text for that phrase.
        String content = getString(R.string.privacy_change_content_tips, infoLinkArea);

        String privateProsField = getString(R.string.private_policy);
        String userAgreementField = getString(R.string.private_policy_agreement);
        String contentProTips = getString(R.string.privacy_change_content_pro, privateProsField,
                userAgreementField);

        titleView.setText(title);
        SpannableString sContent = new SpannableString(content);
        applyPolicyLinkSpan(infoLinkArea, content, sContent);
        // A transparent highlight keeps a tapped link from tinting its background.
        contentView.setHighlightColor(getColor(R.color.transparent));
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link text
        // would only be styled.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(sContent);
        contentView.setTextColor(getColor(R.color.black_transparent_99));

        SpannableString proSpannableString = new SpannableString(contentProTips);
        applyPolicySpans(privateProsField, userAgreementField, contentProTips, proSpannableString);
        contentProView.setHighlightColor(getColor(R.color.transparent));
        contentProView.setMovementMethod(LinkMovementMethod.getInstance());
        contentProView.setText(proSpannableString);
        contentProView.setTextColor(getColor(R.color.black_transparent_99));
    }

    /**
     * Styles and links only the first occurrence of spanStr. For example, content "Read the Terms
     * now" with spanStr "Terms" gives start 9 and end 14. The same range gets an opaque ARGB
     * colour, bold style and the click handler. If the phrase is absent, the text stays plain.
     */
    private void applyClickableSpan(String content, SpannableString sContent, String spanStr, ClickableSpan clickableSpan) {
        int start = content.indexOf(spanStr);
        int end = start + spanStr.length();
        if (start == -1) {
            return;
        }
        if (end > content.length()) {
            end = content.length();
        }
        sContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007DFF")), start, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sContent.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sContent.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Opens agreement page 4 with an empty title when the phrase in the first text is tapped.
     */
    private void applyPolicyLinkSpan(String infoLinkArea, String content, SpannableString sContent) {
        applyClickableSpan(content, sContent, infoLinkArea, new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                RegionProvider.openAgreementPage(PrivacyChangeActivity.this, 4, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the colour and bold style come from
                // applyClickableSpan.
                ds.setUnderlineText(false);
            }
        });
    }

    /**
     * Each phrase is located independently in the same text: the user-agreement phrase opens page
     * 1 and the privacy-policy phrase opens page 2, each passing its own phrase as the title.
     */
    private void applyPolicySpans(String privacyLinkArea, String userAgreementLinkArea, String content,
        SpannableString sContent) {
        applyClickableSpan(content, sContent, userAgreementLinkArea, new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                RegionProvider.openAgreementPage(PrivacyChangeActivity.this, 1,
                    getString(R.string.private_policy_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        applyClickableSpan(content, sContent, privacyLinkArea, new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                RegionProvider.openAgreementPage(PrivacyChangeActivity.this, 2,
                    getString(R.string.private_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.elapsedRealtime();
        // A second back press within two seconds declines and exits the app
        if (currentTime - lastBackPressTime < 2000) {
            RegionProvider.handleAgreement(false, dialogHelper);
            finish();
            AppUtils.exitApp();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(this, getResources().getString(R.string.pressed_back_btn_tip), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(String action, Object obj, Object extra) {
        if ("action_sign".equals(action)) {
            AgreementSigner.notifySignSuccess();
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            finish();
        } else {
            AgreementSigner.notifyRevokeSuccess();
            finish();
            AccessNetworkManager.getInstance().setAccessNetwork(false);
            AppUtils.exitApp();
        }
    }

    @Override
    public void onFail(String action, String code, int requestTag, boolean result, boolean agreeStatus) {
        super.onFail(action, code, requestTag, result, agreeStatus);
        if ("action_revoke_sign".equals(action)) {
            finish();
            AppUtils.exitApp();
        } else {
            finish();
        }
    }
}
