/*
 * Shows a privacy agreement screen. On creation it turns network access off, formats a notice with
 * one bold phrase and two tappable link phrases, and wires the agree and cancel buttons. Agreeing
 * turns network access on, passes true with the presenter to RegionProvider.handleAgreement, and
 * builds an intent for the splash or main tab screen. The intent target is chosen from flags read
 * from the launch intent or from saved state. Cancelling passes false instead, and so does a
 * second quick back press, which also exits. onSuccess, onFail and an EventBus event close the
 * screen or exit the app.
 */
package com.huawei.poem.privacy.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.poem.R;
import com.huawei.poem.SplashActivity;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.foundation.view.FoundActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AgreementSigner;
import unnamed.AppUtils;
import unnamed.ForceUpdateChecker;
import unnamed.PrivacyPresenter;
import unnamed.RegionProvider;
import unnamed.StartupTask;
import unnamed.TaskExecutor;

public class PrivacyContractActivity extends FoundActivity {

    private HwTextView appNameView;

    private HwTextView contentView;

    private HwButton positiveButton;

    private HwButton negativeButton;

    /**
     * True when the launch intent or saved state carries from_splash; when choosing where
     * agreement leads, it takes priority over fromUri.
     */
    private boolean fromSplash;

    private boolean fromUri;

    private String fromUriExtra;

    /**
     * SystemClock.elapsedRealtime in milliseconds at the last back press that only showed the
     * hint; starts at 0.
     */
    private long lastBackPressTime = 0;

    private PrivacyPresenter privacyHelper;

    /**
     * Depends on findViews having filled the four view fields. The click handlers read fromSplash,
     * fromUri and fromUriExtra when tapped, not when bound.
     */
    private void bindActions() {
        appNameView.setText(R.string.app_name);
        negativeButton.setText(R.string.common_dialog_cancel);
        positiveButton.setText(R.string.agree);
        positiveButton.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            // Network access, turned off in onCreate, is switched back on here before the
            // agreement result is passed on.
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            RegionProvider.handleAgreement(true, privacyHelper);
            Intent intent;
            // Destination example: from_splash true goes to SplashActivity whatever from_uri is.
            // from_splash false with from_uri true goes to MainTabActivity, and both false fall
            // back to SplashActivity.
            if (fromSplash) {
                intent = new Intent(PrivacyContractActivity.this, SplashActivity.class);
            } else {
                if (fromUri) {
                    // The two tasks are queued only on the from_uri path, before the
                    // MainTabActivity intent is built.
                    TaskExecutor.getInstance().execute(new StartupTask());
                    TaskExecutor.getInstance().execute(new ForceUpdateChecker());
                    intent = new Intent(PrivacyContractActivity.this, MainTabActivity.class);
                    // The extra is forwarded only when non-null and non-empty, under the same key
                    // it was read from.
                    if (!TextUtils.isEmpty(fromUriExtra)) {
                        intent.putExtra("FROM_URI_EXTRA", fromUriExtra);
                    }
                    // SINGLE_TOP together with CLEAR_TOP brings an existing MainTabActivity in the
                    // task to the front and drops the activities above it, instead of stacking a
                    // second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(PrivacyContractActivity.this, SplashActivity.class);
                }
            }
            com.huawei.secure.android.common.intent.a.a(PrivacyContractActivity.this, intent);
            // The screen closes whichever destination was chosen, so it is not left behind the
            // next screen.
            finish();
        });
        // Refusing keeps network access off and reports false; unlike agreeing, it neither builds
        // an intent nor finishes this screen.
        negativeButton.setOnClickListener(v -> {
            AccessNetworkManager.getInstance().setAccessNetwork(false);
            RegionProvider.handleAgreement(false, privacyHelper);
        });
    }

    /**
     * Builds the notice from privacy_desc_info3, using the first bold phrase and the first two
     * link phrases as format arguments. The arrays must hold at least one and two entries, or
     * indexing throws.
     */
    private void initPrivacyText() {
        String[] needBoldStrArray = getResources().getStringArray(R.array.privay_need_bold_string);
        String[] urlArray = getResources().getStringArray(R.array.privay_url_string);
        String str = getString(R.string.privacy_desc_info3, needBoldStrArray[0], urlArray[0], urlArray[1]);
        SpannableString spanStr = new SpannableString(str);
        // The bold phrase is found by searching the formatted text and stays unstyled if it does
        // not appear there.
        highlightText(str, spanStr, needBoldStrArray[0]);
        RegionProvider.setClickSpan(str, spanStr, urlArray[0], new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first link opens agreement page 1 titled private_policy_agreement; the
                // second span below opens page 2 titled private_policy.
                RegionProvider.openAgreementPage(PrivacyContractActivity.this, 1,
                        getString(R.string.private_policy_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops ClickableSpan's default link color and
                // underline, so the link keeps the surrounding text's look.
                ds.setUnderlineText(false);
            }
        });
        RegionProvider.setClickSpan(str, spanStr, urlArray[1], new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RegionProvider.openAgreementPage(PrivacyContractActivity.this, 2,
                        getString(R.string.private_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        // A transparent highlight hides the tap background on links, and LinkMovementMethod is
        // what lets the ClickableSpans receive taps.
        contentView.setHighlightColor(getColor(R.color.transparent));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spanStr);
        contentView.setTextColor(getColor(R.color.black_66));
    }

    /**
     * Intent extras are read first, then a non-null saved bundle overwrites them, so restored
     * state wins after recreation; a missing bundle key reads as false.
     */
    private void parseIntent(Bundle bundle) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        fromSplash = safeIntent.getBooleanExtra("from_splash", false);
        fromUri = safeIntent.getBooleanExtra("from_uri", false);
        if (fromUri) {
            fromUriExtra = safeIntent.getStringExtra("FROM_URI_EXTRA");
        }
        if (bundle != null) {
            fromSplash = bundle.getBoolean("from_splash");
            fromUri = bundle.getBoolean("from_uri");
            if (fromUri) {
                fromUriExtra = bundle.getString("FROM_URI_EXTRA");
            }
        }
    }

    // Colors and bolds the first occurrence of highlightStr in the text.
    private void highlightText(String str, SpannableString spanStr, String highlightStr) {
        // Example: in "Read the Terms" with highlightStr "Terms", anchor is 9 and end is 14, so
        // both spans cover exactly that word.
        int anchor = str.indexOf(highlightStr);
        int end = anchor + highlightStr.length();
        if (anchor == -1) {
            return;
        }
        if (anchor > str.length()) {
            anchor = str.length();
        }
        // INCLUSIVE_INCLUSIVE makes both spans grow over text later inserted at either edge of the
        // phrase.
        spanStr.setSpan(
                new ForegroundColorSpan(Color.parseColor("#E5000000")),
                anchor,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(
                new StyleSpan(Typeface.BOLD),
                anchor,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void findViews() {
        appNameView = (HwTextView) findViewById(R.id.privacy_app_name);
        contentView = (HwTextView) findViewById(R.id.privacy_content);
        positiveButton = (HwButton) findViewById(R.id.privacy_positive_button);
        negativeButton = (HwButton) findViewById(R.id.privacy_negative_button);
    }

    /**
     * From API 28, SHORT_EDGES lets the window draw into display cutouts on the short screen
     * edges; older versions keep the default.
     */
    protected void setCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    // A second back press within two seconds exits the app.
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms is stored and shows the hint. Another at 11500 ms is 1500
        // ms later and exits, while one at 12500 ms shows the hint again and becomes the new
        // reference.
        long currenttime = SystemClock.elapsedRealtime();
        if (currenttime - lastBackPressTime < 2000L) {
            RegionProvider.handleAgreement(false, privacyHelper);
            AppUtils.exitApp();
        } else {
            lastBackPressTime = currenttime;
            Toast.makeText(this, getResources().getString(R.string.pressed_back_btn_tip), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode();
        // parseIntent runs before the layout is set. findViews must precede bindActions and
        // initPrivacyText, which both use the view fields.
        parseIntent(savedInstanceState);
        setCutoutMode();
        setContentView(R.layout.privact_layout);
        AccessNetworkManager.getInstance().setAccessNetwork(false);
        privacyHelper = new PrivacyPresenter(this);
        findViews();
        bindActions();
        initPrivacyText();
    }

    @Override
    public void onFail(String type, String bizId, int errorCode, boolean isToast, boolean isHandle) {
        super.onFail(type, bizId, errorCode, isToast, isHandle);
        if ("action_revoke_sign".equals(type)) {
            AppUtils.exitApp();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventBusEvent event) {
        if (event.getType() == 3) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("from_splash", fromSplash);
        outState.putBoolean("from_uri", fromUri);
        outState.putString("FROM_URI_EXTRA", fromUriExtra);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("from_splash", fromSplash);
        outState.putBoolean("from_uri", fromUri);
        outState.putString("FROM_URI_EXTRA", fromUriExtra);
    }

    @Override
    public void onSuccess(String type, Object cacheObj, Object sqlObj) {
        if ("action_sign".equals(type)) {
            AgreementSigner.notifySignSuccess();
            finish();
        } else {
            AgreementSigner.notifyRevokeSuccess();
            AppUtils.exitApp();
        }
    }
}
