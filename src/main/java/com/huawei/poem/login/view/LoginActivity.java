/*
 * Runs the HUAWEI ID login flow that subclasses build on. startHwSignIn asks for an authorization
 * code; onActivityResult stores the avatar and name and hands the code to the presenter. The
 * presenter's results come back through onSuccess by tag: the token step saves the account and
 * asks for the account sync, and the sync saves the account again and reaches onAccountReady. The
 * account lives in the shared preference store, which every step reads and updates. Subclasses
 * react through the empty hooks (onHwAuthFailed, onLoginCompleted, handlePrivacySignInfo).
 */
package com.huawei.poem.login.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.common.util.permissionsutil.PermissionsActivity;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.privacy.entity.SearchIssueBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AgreementSigner;
import unnamed.AppUtils;
import unnamed.AuthResult;
import unnamed.CommonDialog;
import unnamed.DialogParams;
import unnamed.LoginPresenter;
import unnamed.Logger;
import unnamed.PrivacyAgreementUtil;
import unnamed.PrivacyPresenter;
import unnamed.SdkComponents;
import unnamed.ToastUtils;

/**
 * 登录界面模板
 */
public abstract class LoginActivity extends PermissionsActivity implements CommonDialog.ButtonClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * onActivityResult matches this code to pick out the sign-in result from other activity
     * results.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1002;

    protected LoginPresenter presenter;

    private HuaweiIdAuthService authService;

    private HuaweiIdAuthParams authParams;

    private AuthHuaweiId authHuaweiId;

    /**
     * Set by requireLoginAndRedirect and cleared in onAccountReady once an account with an id is
     * ready.
     */
    private boolean loginPending;

    /**
     * Makes onResume call onAccountReady only on the first resume of this instance.
     */
    private boolean firstResume = true;

    private PrivacyPresenter userInfoRequester;

    /**
     * Starts at 1, so retryPrivacySignInfo allows two more queries: 1 becomes 2, then 2 becomes 3,
     * then the third failure falls through to checkAgreementsSigned.
     */
    private int retryCount = 1;

    public LoginActivity() {
        // Both presenters are built in the constructor, before onCreate, with this activity passed
        // in.
        presenter = new LoginPresenter(this);
        userInfoRequester = new PrivacyPresenter(this);
    }

    private void onAccountReady(AccountEntity account) {
        // Without an account id nothing happens, so an empty stored account on startup posts no
        // event and skips onLoginCompleted.
        if (TextUtils.isEmpty(account.getAcctCd())) {
            return;
        }
        EventBus.getDefault().post(new EventBusEvent(1));
        onLoginCompleted();
        if (loginPending) {
            loginPending = false;
        }
    }

    /**
     * Handles the first server step; nothing is saved unless the parsed account has a refresh
     * token, and only then is the account sync started through loginWithAccount.
     */
    private void handleAccessTokenResult(Object response) {
        if (presenter == null) {
            return;
        }
        AccountEntity loginEntity = presenter.getResponseParser().parse(response, AccountEntity.class);
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.getRefreshToken())) {
            return;
        }
        SdkComponents.getInstance().getPreferenceStore().updateAccount(loginEntity);
        presenter.loginWithAccount();
    }

    /**
     * Handles the second server step; the success log is written even when parsing returns null
     * and nothing is stored.
     */
    private void handleAccountSyncResult(Object response) {
        if (presenter == null) {
            return;
        }
        AccountEntity loginEntity = presenter.getResponseParser().parse(response, AccountEntity.class);
        if (loginEntity != null) {
            SdkComponents.getInstance().getPreferenceStore().updateAccount(loginEntity);
            onAccountReady(loginEntity);
        }
        Logger.getInstance().log(TAG, "与后台服务器信息同步成功");
    }

    private void showErrorDialog(int errorCode) {
        String title = null;
        int messageId;
        // 40304: minor account, 40305: account outside China
        if (errorCode == 40304) {
            title = getString(R.string.minors_dialog_title);
            messageId = R.string.minors_dialog_content;
        } else if (errorCode == 40305) {
            messageId = R.string.account_outside_china;
        } else {
            // Any other code, including the default authenticationCode of 0, shows no dialog; for
            // 40305 the title stays null, so the dialog has no title.
            return;
        }
        showAlertDialog(title, getString(messageId));
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDenied() {
    }

    /**
     * 查询电子签名的版本信息重试机制
     */
    protected void retryPrivacySignInfo() {
        // The counter is not reset here, so after the limit is reached each later failure goes
        // straight to checkAgreementsSigned.
        if (retryCount < 3) {
            retryCount++;
            queryPrivacySignInfo();
        } else {
            PrivacyAgreementUtil.checkAgreementsSigned();
        }
    }

    protected void onHwAuthFailed() {
    }

    protected void onLoginCompleted() {
    }

    protected void onSignSuccess() {
        AgreementSigner.notifySignSuccess();
    }

    protected void handlePrivacySignInfo(Object response) {
    }

    /**
     * 查询电子签名的版本信息
     */
    public void queryPrivacySignInfo() {
        // Builds a request with two agreement entries and obtainVersion set to true, serializes it
        // with Gson and sends it with the stored access token.
        SearchIssueBean.AgrInfoBean agrInfo = new SearchIssueBean.AgrInfoBean();
        agrInfo.setAgrType(419);
        SearchIssueBean.AgrInfoBean agrInfo1 = new SearchIssueBean.AgrInfoBean();
        agrInfo1.setAgrType(10179);
        ArrayList<SearchIssueBean.AgrInfoBean> agrInfoList = new ArrayList<>();
        agrInfoList.add(agrInfo);
        agrInfoList.add(agrInfo1);
        SearchIssueBean searchIssueBean = new SearchIssueBean();
        searchIssueBean.setAgrInfo(agrInfoList);
        searchIssueBean.setObtainVersion(true);
        AccountEntity accountModel = SdkComponents.getInstance().getPreferenceStore().getAccount();
        String jsonBodyWithObject = new Gson().toJson(searchIssueBean);
        userInfoRequester.querySignInfo("as.user.query",
                accountModel.getAccessToken(), jsonBodyWithObject);
    }

    /**
     * 调用华为帐号服务器获取用户信息
     */
    public void startHwSignIn() {
        // A network type of 0 counts as offline; the user sees a toast and no sign-in is started.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.showToast(getString(R.string.no_network));
            return;
        }

        ArrayList<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope(getString(R.string.hms_scope_country)));
        scopeList.add(new Scope(getString(R.string.hms_scope_age)));
        scopeList.add(new Scope(getString(R.string.hms_scope_accountlist)));

        // Add the scope for obtaining the user's real name.
        scopeList.add(new Scope(getString(R.string.hms_scope_real)));
        // Asks for an authorization code rather than a token; onActivityResult passes that code to
        // presenter.loginWithAuthCode.
        authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode().setScopeList(scopeList).createParams();
        // Kept in a field so that a type 3 event can later sign out through the same service.
        authService = HuaweiIdAuthManager.getService(this, authParams);
        com.huawei.secure.android.common.intent.a.a(
                this, authService.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * 验证网络获取账号信息
     *
     * @return 验证后返回状态
     */
    public boolean requireLoginAndRedirect(boolean redirect) {
        // True means an account id is already stored; false means sign-in has started, and the
        // outcome arrives later through onAccountReady and onLoginCompleted. ensureLoggedIn does
        // the same check without touching loginPending.
        loginPending = redirect;
        AccountEntity accountModel = SdkComponents.getInstance().getPreferenceStore().getAccount();
        if (TextUtils.isEmpty(accountModel.getAcctCd())) {
            startHwSignIn();
            return false;
        }
        return true;
    }

    /**
     * 验证网络获取账号信息
     *
     * @return 验证后返回状态
     */
    public boolean ensureLoggedIn() {
        AccountEntity accountModel = SdkComponents.getInstance().getPreferenceStore().getAccount();
        if (TextUtils.isEmpty(accountModel.getAcctCd())) {
            startHwSignIn();
            return false;
        }
        return true;
    }

    public void showAlertDialog(String title, String msg) {
        // A null title is never set, so the dialog shows only content and one button.
        DialogParams dialogParams = new DialogParams();
        if (title != null) {
            dialogParams.setTitle(title);
        }
        dialogParams.setContent(msg);
        dialogParams.setButtonText(getString(R.string.btn_knows_cancel));
        dialogParams.setButtonColor(getColor(R.color.common_dialog_cancel));
        // Posting to the UI thread lets callers on any thread use this; this activity is the
        // button listener, so the click reaches onPositive.
        runOnUiThread(() -> {
            CommonDialog dialogButtonsListener = new CommonDialog(this, this,
                    dialogParams, false);
            dialogButtonsListener.show();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // Only the sign-in request is handled; other request codes only reach super.
            AuthResult<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccess()) {
                authHuaweiId = authHuaweiIdTask.getResult();
                if (authHuaweiId != null && presenter != null) {
                    // The HUAWEI ID avatar and display name are merged into the stored account
                    // before the code exchange starts.
                    AccountEntity loginEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();
                    loginEntity.setAvatar(authHuaweiId.getAvatarUriString());
                    loginEntity.setDisplayName(authHuaweiId.getDisplayName());
                    SdkComponents.getInstance().getPreferenceStore().updateAccount(loginEntity);
                    presenter.loginWithAuthCode(authHuaweiId.getAuthorizationCode());
                    Logger.getInstance().log(TAG, "get hwAuthor success ");
                } else {
                    Logger.getInstance().log(TAG, "hw Account is null");
                }
            } else {
                onHwAuthFailed();
            }
        }
    }

    /**
     * Runs on the main thread; type 11 reloads the stored account, and type 12 shows a dialog only
     * when its data is an Integer error code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBusEvent) {
        // 3: log out, 11: login, 12: login error with result code
        if (eventBusEvent.getType() == 3) {
            Logger.getInstance().log(TAG, "Hms account log out.");
            if (authService != null) {
                authService.signOut();
            }
        } else if (eventBusEvent.getType() == 11) {
            Logger.getInstance().log(TAG, "接收登录 Event bus");
            onAccountReady(SdkComponents.getInstance().getPreferenceStore().getAccount());
        } else if (eventBusEvent.getType() == 12) {
            Object data = eventBusEvent.getData();
            if (data instanceof Integer) {
                showErrorDialog((Integer) data);
            }
        }
    }

    @Override
    public void onFail(String tag, String errCode, int statusCode, boolean dataException, boolean serverException) {
        super.onFail(tag, errCode, statusCode, dataException, serverException);
        // A failed token exchange shows a server-error toast and calls onHwAuthFailed; a failed
        // privacy query triggers the retry counter.
        if (tag.equals("action_hms_access_token")) {
            ToastUtils.showToast(getString(R.string.server_mistake_toast));
            onHwAuthFailed();
        }
        if ("get_privacy_sign_info".equals(tag)) {
            retryPrivacySignInfo();
        }
    }

    @Override
    public void onPositive(View view) {
        super.onPositive(view);
        // Clears the app data and then ends its own process, so nothing after this line runs.
        AppUtils.resetAppData();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The error dialog is checked on every resume, so it reappears as long as the stored code
        // stays 40304 or 40305.
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        if (firstResume) {
            firstResume = false;
            onAccountReady(account);
        }
        showErrorDialog(account.getAuthenticationCode());
    }

    @Override
    public void onSuccess(String tag, Object response, Object extra) {
        // Routes each presenter result to its step by tag; unknown tags are ignored.
        switch (tag) {
            case "action_hms_access_token":
                handleAccessTokenResult(response);
                break;
            case "action_login_account":
                handleAccountSyncResult(response);
                break;
            case "action_sign":
                onSignSuccess();
                break;
            case "get_privacy_sign_info":
                handlePrivacySignInfo(response);
                break;
            default:
                break;
        }
    }

}
