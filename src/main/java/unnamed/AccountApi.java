package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.entity.LoginInfoEntity;
import com.huawei.poem.my.entity.SolveUserInfoReq;

import java.util.Map;

public interface AccountApi {

    /**
     * Request body is a SolveUserInfoReq; the reply is wrapped in HttpBaseResponse.
     */
    @Post("poemserver/acct/solveUserInfo")
    Observable<HttpBaseResponse<AccountEntity>> solveUserInfo(@Body SolveUserInfoReq req);

    /**
     * Takes a plain string map; the reply is wrapped in ApiResult instead.
     */
    @Post("poemserver/hwOauth/getAt")
    Observable<ApiResult<LoginInfoEntity>> getAccessToken(@Body Map<String, String> req);
}
