/*
 * Lets the user choose between full and basic support, keeping the choice in the preference
 * store's basic-support flag and showing it with two check icons. onResume reads the flag back
 * through refreshSelection, so the icons match the stored value each time the screen returns.
 * Choosing basic cancels the app's notifications and stores the choice at once. Choosing full
 * first checks two stored agreement records: if either is missing or not agreed, a
 * PrivacyContractActivity intent with FROM_SET_SUPPORT_TYPE is passed to a.a instead, otherwise
 * the flag is cleared and queryPrivacySignInfo is called.
 */
package com.huawei.poem.my.view;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.privacy.entity.AgreementSignResultEntity;
import com.huawei.poem.privacy.response.SearchIssueResponse;
import com.huawei.poem.privacy.view.PrivacyContractActivity;

import unnamed.Logger;
import unnamed.PrivacyAgreementUtil;
import unnamed.PrivacyPresenter;
import unnamed.SdkComponents;
import unnamed.StringCodec;

/**
 * 设置-服务支持类型选择（全部支持/基础支持）
 */
public class SetSupportTypeActivity extends LoginActivity implements View.OnClickListener {
    private TextView tvLeft;
    private RelativeLayout rlAll;
    private RelativeLayout rlBase;
    private ImageView ivAll;
    private ImageView ivBase;
    /**
     * Created in initData; supplies the response parser in onSuccess and is handed to
     * PrivacyAgreementUtil.handleSignInfo.
     */
    private PrivacyPresenter requestHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_support;
    }

    /**
     * Binds the back icon and both rows to this listener; the check icons are not set here but by
     * refreshSelection in onResume.
     */
    @Override
    public void initData() {
        requestHelper = new PrivacyPresenter(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        tvLeft = findViewById(R.id.tv_left);
        rlAll = findViewById(R.id.rl_all);
        rlAll.setOnClickListener(this);
        rlBase = findViewById(R.id.rl_base);
        rlBase.setOnClickListener(this);

        ivAll = findViewById(R.id.iv_all);
        ivBase = findViewById(R.id.iv_base);

        tvLeft.setText(R.string.app_support_select);
    }

    @Override
    public void onSuccess(String type, Object result, Object extra) {
        if ("get_privacy_sign_info".equals(type)) {
            SearchIssueResponse entity = requestHelper.getResponseParser().parse(result, SearchIssueResponse.class);
            // A null entity, a nonzero error code, or null or empty sign info all fall back to
            // checkAgreementsSigned; only error code 0 with some sign info goes to handleSignInfo.
            if (entity == null || entity.getErrorCode() != 0 || entity.getSignInfo() == null || entity.getSignInfo().isEmpty()) {
                Logger.getInstance().log("SetSupportTypeActivity:", "entity is null :");
                PrivacyAgreementUtil.checkAgreementsSigned();
            } else {
                Logger.getInstance().log("SetSupportTypeActivity:", "ErrorCod :" + entity.getErrorCode());

                PrivacyAgreementUtil.handleSignInfo(requestHelper,entity.getSignInfo());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_all:
                selectAllSupport();
                break;
            case R.id.rl_base:
                // Basic support needs no agreement check: every notification this app has posted
                // is cancelled before the choice is stored.
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.cancelAll();
                setSupportSelection(true);
                break;
            default:
                break;
        }
    }

    /**
     * 选择全部支持：协议均已同意时直接切换，否则跳转协议签署页
     */
    private void selectAllSupport() {
        // Both agreement records, found under "default" by their numeric ids, must exist and
        // decode to true for the switch to go through.
        AgreementSignResultEntity contractSignInfo = SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().find("default", 10179);
        AgreementSignResultEntity contractSignInfo0 = SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().find("default", 419);
        if (null == contractSignInfo0 || null == contractSignInfo || !StringCodec.decodeBoolean(contractSignInfo0.getIsAgree()) || !StringCodec.decodeBoolean(contractSignInfo.getIsAgree())) {
            // The stored flag is not changed on this path, so the icons still show the earlier
            // choice when this screen resumes.
            Intent intent = new Intent(this, PrivacyContractActivity.class);
            intent.putExtra("FROM_SET_SUPPORT_TYPE", true);
            com.huawei.secure.android.common.intent.a.a(this, intent);
        } else {
            // Stores full support and updates the icons before the sign-info query is issued.
            setSupportSelection(false);
            queryPrivacySignInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSelection();
    }

    /**
     * 根据当前存储的选择，刷新选择狀态
     */
    private void refreshSelection() {
        // Called from onResume, so returning from the contract page redraws the icons from
        // whatever value is stored then.
        boolean selection = SdkComponents.getInstance().getPreferenceStore().isBasicSupport();
        setSupportSelection(selection);
    }

    /**
     * 设置选择支持类型
     *
     * @param isBasicSupport true:基础支持，false:全部支持
     */
    private void setSupportSelection(boolean isBasicSupport) {
        // Persists first, then resets both icons to unchecked and checks only the chosen one, so
        // exactly one row shows as checked.
        SdkComponents.getInstance().getPreferenceStore().setBasicSupport(isBasicSupport);
        ivBase.setImageResource(R.drawable.uncheck);
        ivAll.setImageResource(R.drawable.uncheck);
        if (isBasicSupport) {
            ivBase.setImageResource(R.drawable.checked);
        } else {
            ivAll.setImageResource(R.drawable.checked);
        }
    }

}
