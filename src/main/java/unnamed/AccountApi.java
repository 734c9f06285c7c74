/*
 * Declares two Retrofit POST endpoints under poemserver, each sending its argument as the request
 * body and returning an RxJava Flowable of the decoded reply.
 */
package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.entity.LoginInfoEntity;
import com.huawei.poem.my.entity.SolveUserInfoReq;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountApi {

    /**
     * The reply is decoded into an HttpBaseResponse wrapping an AccountEntity.
     */
    @POST("poemserver/acct/solveUserInfo")
    Flowable<HttpBaseResponse<AccountEntity>> solveUserInfo(@Body SolveUserInfoReq req);

    /**
     * Takes a plain string map; the reply is wrapped in Result instead.
     */
    @POST("poemserver/hwOauth/getAt")
    Flowable<Result<LoginInfoEntity>> getAccessToken(@Body Map<String, String> req);
}
