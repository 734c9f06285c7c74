/*
 * Sends login-related network requests through the base presenter's sendRequest, and each request
 * is tagged with an action string that its callback also receives. An authorization-code login
 * builds the token request in requestToken and maps each reply through handleLoginResponse. That
 * step either stores new tokens on the saved account or records an authentication result code,
 * which it also posts on the default EventBus. Account-login and stop-service requests go straight
 * from the login API to their callbacks.
 */
package unnamed;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.login.entity.AccessTokenResponse;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.entity.LoginInfoEntity;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class LoginPresenter extends BasePresenter {
    /**
     * Fetched once in the constructor, whereas the token request fetches the account API on every
     * call.
     */
    private LoginApi mLoginApi;

    public LoginPresenter(RequestCallback callback) {
        super(callback);
        mLoginApi = getApiManager().getLoginApi();
    }

    /**
     * Returns an error result when the HTTP status is not 200 or the body is missing.
     */
    private Result<AccountEntity> handleLoginResponse(
            final String code, Result<LoginInfoEntity> loginResult) {
        Response<LoginInfoEntity> loginEntityRespData = loginResult.response();

        // A missing response or any non-200 status becomes an error Result, so the mapped stream
        // still emits an item instead of throwing.
        if (loginEntityRespData == null ||
                loginEntityRespData.code() != HttpURLConnection.HTTP_OK) {
            return Result.error(new IllegalStateException("login response status is not 200"));
        }

        LoginInfoEntity loginInfoEntity = loginEntityRespData.body();
        if (loginInfoEntity == null) {
            return Result.error(new IllegalStateException("login response body is empty"));
        }

        PreferenceStore accountStore = SdkComponents.getInstance().getPreferenceStore();
        AccountEntity accountEntity = accountStore.getAccount();
        int resultErrorCode = loginInfoEntity.getResultCode();

        // These two codes are stored on the account and posted as event 12; the tokens are left
        // untouched in that case.
        if (resultErrorCode == 40304
                || resultErrorCode == 40305) {
            //没有同意协议或者隐私，将错误码存入account
            accountEntity.setAuthenticationCode(loginInfoEntity.getResultCode());
            EventBusEvent event = new EventBusEvent(12, resultErrorCode);
            EventBus.getDefault().post(event);
        } else if (loginInfoEntity.getData() != null) {
            AccessTokenResponse accessToken = loginInfoEntity.getData();
            accountEntity.setAccessToken(accessToken.getAccessToken());
            accountEntity.setRefreshToken(accessToken.getRefreshToken());
            accountEntity.setHwUid(accessToken.getHwUid());
        }
        // If neither branch applied, the account is still returned unchanged as a success.
        return Result.response(Response.success(accountEntity));
    }

    /**
     * 获取accessToken
     *
     * @param grantType 授权类型
     * @param value 授权码或刷新令牌
     */
    public Flowable<Result<LoginInfoEntity>> requestToken(String grantType, String value)
            throws IllegalArgumentException {
        // Holds the grant type plus one credential whose key depends on it. Any other grant type
        // throws before a request exists.
        Map<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("grantType", grantType);
        String key;
        if ("authorization_code".equals(grantType)) {
            key = "code";
        } else if ("refresh_token".equals(grantType)) {
            key = "refreshToken";
        } else {
            throw new IllegalArgumentException("type only is authorization_code or refresh_token");
        }
        paramsMap.put(key, value);
        return getApiManager().getAccountApi().getAccessToken(paramsMap);
    }

    public void loginWithAuthCode(final String code) {
        Flowable<Result<AccountEntity>> observable = null;
        try {
            // The map runs later, once per emitted result. An invalid grant type would throw here,
            // leave observable null, and nothing would be sent.
            observable = requestToken("authorization_code", code)
                .map(loginResult -> handleLoginResponse(code, loginResult));
        } catch (IllegalArgumentException e) {
            Logger.getInstance().error("LoginPresenter", e.getMessage());
        }
        if (observable == null) {
            return;
        }
        // The same action string tags both the request and its callback, which is also given the
        // logging-in text.
        ResultRequest callback = new ResultRequest(this, "action_hms_access_token",
                ResourceUtils.getString(R.string.logging_in), false);
        sendRequest("action_hms_access_token", observable, callback);
    }

    public void loginWithAccount() {
        sendRequest("action_login_account", mLoginApi.login(),
            new ListRequestCallback(this, "action_login_account", "", false));
    }

    public void stopService() {
        sendRequest("action_stop_service", mLoginApi.stopService(),
            new ResultRequest(this, "action_stop_service", "", false));
    }
}
