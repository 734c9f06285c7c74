/*
 * Makes privacy-agreement calls as Flowables that post a body through the shared OkHttp client
 * from HttpClientManager, URL-decode the reply, parse it with JsonUtils and wrap it in a retrofit
 * Result. Each public method hands its Flowable to the inherited sendRequest along with a
 * ResultRequest carrying the same api name. The version query posts a Gson-serialized
 * AgreementRequest. Sign-info, sign and revoke first build a form-style string with spliceParams
 * and send nothing when that returns null or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.poem.foundation.http.HttpClientManager;
import com.huawei.poem.privacy.entity.AgreementRequest;
import com.huawei.poem.privacy.response.AgrInfoResponse;
import com.huawei.poem.privacy.response.SearchIssueResponse;
import com.huawei.poem.privacy.response.SubmitIssueResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.adapter.rxjava2.Result;

public class PrivacyPresenter extends BasePresenter {

    public PrivacyPresenter(RequestCallback cb) {
        super(cb);
    }

    /**
     * Shared by signAgreement and revokeSign, so both post to the sign URL. A non-2xx status
     * becomes Result.error with an IOException such as "HTTP 500", and the response is closed
     * because its body is never read.
     */
    private Flowable<Result<SubmitIssueResponse>> submitIssue(String params) {
        return Flowable.just(params).flatMap(s -> {

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s);
            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.getPrivacySignUrl());
            builder.post(body);
            Request request = builder.build();

            // execute blocks the thread that subscribes to the Flowable until the reply arrives.
            Response response = HttpClientManager.getInstance().getConfig().getClient().newCall(request).execute();

            if (!response.isSuccessful()) {
                int code = response.code();
                response.close();
                return Flowable.just(Result.<SubmitIssueResponse>error(new IOException("HTTP " + code)));
            }

            if (response.body() != null) {
                // URLDecoder.decode turns '+' into a space and %XX sequences into UTF-8 characters
                // before the JSON is parsed.
                SubmitIssueResponse issueResponse = JsonUtils.fromJson(URLDecoder.decode(response.body().string(), "utf-8"),
                        SubmitIssueResponse.class);
                return Flowable.just(Result.response(retrofit2.Response.success(issueResponse)));
            }
            return null;
        });
    }

    /**
     * Returns null when the token is empty or UTF-8 encoding fails, and callers then skip the
     * request. Only the token is URL-encoded; secretKey and request go in as given. Example: key
     * K, token "a b" and request R give "nsp_svc=K&access_token=a+b&request=R".
     */
    private String spliceParams(String secretKey, String token, String request) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String params;
        try {
            params = "nsp_svc=" + secretKey + "&access_token=" + URLEncoder
                    .encode(token, "utf-8") + "&request=" + request;
        } catch (UnsupportedEncodingException e) {
            Logger.getInstance().error("PrivacyPresenter", "params Splice exception");
            return null;
        }
        return params;
    }

    /**
     * 获取协议版本列表
     */
    public void queryPrivacyVersion(AgreementRequest param, Boolean isFirstRequest) {
        // No token is involved here: the AgreementRequest is serialized by Gson and posted to the
        // version URL, and isFirstRequest is passed on to ResultRequest.
        String apiName = "get_privacy_version_info";
        Flowable<Result<AgrInfoResponse>> observable = Flowable.just(param).flatMap(request -> {

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(request));
            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.getAgreementVersionUrl());
            builder.post(body);
            Request httpRequest = builder.build();

            Response response = HttpClientManager.getInstance().getConfig().getClient().newCall(httpRequest).execute();

            // Unlike submitIssue, the status code is not checked; any reply with a body is decoded
            // and parsed.
            if (response.body() != null) {
                AgrInfoResponse agrInfoResp = JsonUtils.fromJson(URLDecoder.decode(response.body().string(), "utf-8"),
                        AgrInfoResponse.class);
                return Flowable.just(Result.response(retrofit2.Response.success(agrInfoResp)));
            }
            return null;
        });
        sendRequest(apiName, observable,
                new ResultRequest(this, "get_privacy_version_info", "", false, isFirstRequest));
    }

    /**
     * 查询签约信息
     */
    public void querySignInfo(String secretKey, String token, String request) {
        // A null or empty result ends the call here, so no request is sent and sendRequest is
        // never reached.
        String params = spliceParams(secretKey, token, request);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        String apiName = "get_privacy_sign_info";
        Flowable<Result<SearchIssueResponse>> observable = Flowable.just(params).flatMap(s -> {

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s);
            Request.Builder builder = new Request.Builder();
            builder.url(AppConfig.getPrivacySignUrl());
            builder.post(body);
            Request httpRequest = builder.build();

            Response response = HttpClientManager.getInstance().getConfig().getClient().newCall(httpRequest).execute();

            if (response.body() != null) {

                String resultJson = URLDecoder.decode(response.body().string(), "utf-8");
                Gson gson = new Gson();
                SearchIssueResponse searchIssueResponse = JsonUtils.fromJson(resultJson, SearchIssueResponse.class);

                return Flowable.just(Result.response(retrofit2.Response.success(searchIssueResponse)));
            }
            return null;
        });
        sendRequest(apiName, observable, new ResultRequest(this, "get_privacy_sign_info", "", false));
    }

    /**
     * 签约用户协议
     */
    public void signAgreement(String secretKey, String token, String request) {
        String params = spliceParams(secretKey, token, request);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        String apiName = "action_sign";
        Flowable<Result<SubmitIssueResponse>> observable = submitIssue(params);
        sendRequest(apiName, observable, new ResultRequest(this, "action_sign", "", false));
    }

    /**
     * 撤销签约
     */
    public void revokeSign(String secretKey, String token, String request) {
        String params = spliceParams(secretKey, token, request);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        String apiName = "action_revoke_sign";
        // Builds the same kind of request as signAgreement through submitIssue; only the api name
        // differs.
        Flowable<Result<SubmitIssueResponse>> observable = submitIssue(params);
        sendRequest(apiName, observable, new ResultRequest(this, "action_revoke_sign", "", false));
    }
}
