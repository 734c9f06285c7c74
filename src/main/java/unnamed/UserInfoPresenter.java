package unnamed;

import com.huawei.poem.R;
import com.huawei.poem.my.entity.SolveUserInfoReq;

import io.reactivex.Flowable;

/**
 * Edits the signed-in user's nickname, signature, avatar or cover through acct/solveUserInfo. The
 * returned AccountEntity reaches the host under "update_user_info" followed by the key suffix.
 */
public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(RequestCallback callback) {
        super(callback);
    }

    /**
     * Sends the edit under the key "update_user_info".
     *
     * @param req         the edit
     * @param showLoading whether a loading dialog is shown while the request runs
     */
    public void updateUserInfo(SolveUserInfoReq req, boolean showLoading) {
        updateUserInfo(req, showLoading, "");
    }

    /**
     * Sends the edit under the key "update_user_info" + keySuffix, so several edits can run at once.
     *
     * @param req         the edit
     * @param showLoading whether a loading dialog is shown while the request runs
     * @param keySuffix   appended to the request key
     */
    public void updateUserInfo(SolveUserInfoReq req, boolean showLoading, String keySuffix) {
        String key = "update_user_info" + keySuffix;
        sendRequest(key, Flowable.just("").flatMap(s -> getApiManager().getAccountApi().solveUserInfo(req)),
                new ListRequestCallback(this, key, showLoading ? ResourceUtils.getString(R.string.loading) : "",
                        false));
    }
}
