package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.http.HttpBaseResult;
import com.huawei.poem.login.entity.AccountEntity;

/**
 * Account endpoints; both calls send no arguments, and they wrap their results in different
 * response types.
 */
public interface AccountApi2 {

    @POST_JSON("poemserver/acct/login")
    Observable<HttpBaseResponse<AccountEntity>> login();

    /**
     * @return stopServiceObservable
     */
    @POST_JSON("poemserver/acct/stopService")
    Observable<ApiResult<HttpBaseResult>> stopService();

}
