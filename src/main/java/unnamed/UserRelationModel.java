package unnamed;

import com.huawei.poem.my.entity.FollowReq;
import com.huawei.poem.my.entity.QueryFollowUserReq;
import com.huawei.poem.my.entity.QueryOtherProduceReq;

import io.reactivex.Flowable;

/**
 * Each request passes the same action id to sendRequest() and to its callback, so results come back
 * under that id.
 */
public class UserRelationModel extends BasePresenter {


    /**
     * Hands the callback to BasePresenter; the model keeps no state of its own.
     */
    public UserRelationModel(RequestCallback callback) {
        super(callback);
    }


    /**
     * Each method wraps its API call in Flowable.just("").flatMap, so getApiManager() and the
     * request are invoked only when the stream given to sendRequest is subscribed, not when the
     * method is called. follow also passes status to ResultRequest.
     */
    public void follow(FollowReq followReq, int status) {
        sendRequest("action_follow",
                Flowable.just("").flatMap(s -> getApiManager().getPersonalApi().followUser(followReq)),
                new ResultRequest(this, "action_follow", "", false, status));
    }

    /**
     * Fetches the followed-users list under action_get_concerns_Info.
     */
    public void getConcernsInfo(QueryFollowUserReq followReq) {
        sendRequest("action_get_concerns_Info", Flowable.just("").flatMap(
                s -> getApiManager().getPersonalApi().queryFollowList(followReq)),
                new ResultRequest(this, "action_get_concerns_Info", "", false));

    }

    public void queryOtherProduce(QueryOtherProduceReq req) {
        sendRequest("action_query_other_produce", Flowable.just("").flatMap(
                s -> getApiManager().getPersonalApi().queryOtherProduce(req)),
                new ResultRequest(this, "action_query_other_produce", "", false));
    }

    /**
     * Reuses action_get_concerns_Info, so fan results arrive under the same id as getConcernsInfo
     * and handlers cannot tell the two apart by id.
     */
    public void getFansInfo(QueryFollowUserReq followReq) {
        sendRequest("action_get_concerns_Info", Flowable.just("")
                        .flatMap(s -> getApiManager().getPersonalApi().queryFollowersList(followReq)),
                new ResultRequest(this, "action_get_concerns_Info", "", false));
    }

    /**
     * The only request here that is handled by ListRequestCallback instead of ResultRequest.
     */
    public void getPersonalInfo(String acctId) {
        sendRequest("action_get_personal_Info", Flowable.just("")
                .flatMap(s -> getApiManager().getPersonalApi().queryUserInfo(acctId)),
                new ListRequestCallback(this, "action_get_personal_Info", "", false));
    }

    /**
     * Handlers must match the id exactly as spelled here, action_query_favoprites.
     */
    public void queryFavorites(String userId) {
        sendRequest("action_query_favoprites", Flowable.just("")
                .flatMap(s -> getApiManager().getPersonalApi().queryFavoritesPost(userId)),
                new ResultRequest(this, "action_query_favoprites", "", false));

    }
}
