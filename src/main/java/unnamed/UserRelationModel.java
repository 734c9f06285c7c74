package unnamed;

import com.huawei.poem.my.entity.FollowReq;
import com.huawei.poem.my.entity.QueryFollowUserReq;
import com.huawei.poem.my.entity.QueryOtherProduceReq;

/**
 * Each request passes the same action id to request() and to its callback, so results come back
 * under that id.
 */
public class UserRelationModel extends BasePresenter {


    public UserRelationModel(RequestCallback callback) {
        super(callback);
    }


    /**
     * The API call sits inside flatMap, so it is made only when the stream emits. status is handed
     * through to the callback.
     */
    public void follow(FollowReq followReq, int status) {
        request("action_follow",
                Observable.just("").flatMap(s -> getModel().getApi().follow(followReq)),
                new ResultRequest(this, "action_follow", "", false, status));
    }

    public void getConcernsInfo(QueryFollowUserReq followReq) {
        request("action_get_concerns_Info", Observable.just("").flatMap(
                s -> getModel().getApi().getConcernsInfo(followReq)),
                new ResultRequest(this, "action_get_concerns_Info", "", false));

    }

    public void queryOtherProduce(QueryOtherProduceReq req) {
        request("action_query_other_produce", Observable.just("").flatMap(
                s -> getModel().getApi().queryOtherProduce(req)),
                new ResultRequest(this, "action_query_other_produce", "", false));
    }

    /**
     * Reports under the same action id as getConcernsInfo, "action_get_concerns_Info".
     */
    public void getFansInfo(QueryFollowUserReq followReq) {
        request("action_get_concerns_Info", Observable.just("")
                        .flatMap(s -> getModel().getApi().getFansInfo(followReq)),
                new ResultRequest(this, "action_get_concerns_Info", "", false));
    }

    /**
     * Unlike the other requests, this one uses ListRequestCallback rather than ResultRequest.
     */
    public void getPersonalInfo(String one) {
        String actionId = "action_get_personal_Info";
        Observable pay = Observable.just("")
                .flatMap(s -> getModel().getApi().getPersonalInfo(one));
        ListRequestCallback callback =
                new ListRequestCallback(this, "action_get_personal_Info", "",
                        false);
        this.request(actionId, pay, callback);
    }

    /**
     * The action id is spelled "action_query_favoprites", and both uses must match.
     */
    public void queryFavorites(String userId) {
        request("action_query_favoprites", Observable.just("")
                .flatMap(s -> getModel().getApi().queryFavorites(userId)),
                new ResultRequest(this, "action_query_favoprites", "", false));

    }
}
