/*
 * Retrofit interface with two POST calls, neither taking a body. login returns the body as an
 * HttpBaseResponse. stopService wraps its reply in Retrofit's Result, so HTTP and network failures
 * arrive as values instead of stream errors.
 */
package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.http.HttpBaseResult;
import com.huawei.poem.login.entity.AccountEntity;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("poemserver/acct/login")
    Flowable<HttpBaseResponse<AccountEntity>> login();

    /**
     * @return stopServiceObservable
     */
    @POST("poemserver/acct/stopService")
    Flowable<Result<HttpBaseResult>> stopService();

}
