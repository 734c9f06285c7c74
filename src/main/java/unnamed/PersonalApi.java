package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.my.entity.FollowReq;
import com.huawei.poem.my.entity.FollowResponseEntity;
import com.huawei.poem.my.entity.PersonalInfoResponseEntity;
import com.huawei.poem.my.entity.QueryFollowUserReq;
import com.huawei.poem.my.entity.QueryOtherProduceReq;

/**
 * Endpoints for personal pages, favourites and follows. queryUserInfo is posted yet passes acctId
 * as a query parameter. It also returns HttpBaseResponse rather than ApiResult like the rest. The
 * follow list and follower list share one request type, QueryFollowUserReq, and one response type,
 * FollowResponseEntity.
 */
public interface PersonalApi {

    /**
     * api 1.收藏列表查询
     *
     * @return favoritesPostObservable
     */
    @GET("poemserver/personal/queryFavoritesPost")
    Observable<ApiResult<DynamicsResponseEntity>> queryFavoritesPost(@Query("postId") String postId);

    /**
     * api 2.查看他人作品
     *
     * @param req queryOtherProduceReq
     * @return produceObservable
     */
    @POST_JSON("poemserver/personal/queryOtherProduce")
    Observable<ApiResult<DynamicsResponseEntity>> queryOtherProduce(@JSON QueryOtherProduceReq req);

    /**
     * api 3.根据userId获取用户信息接口
     *
     * @param acctId userId
     * @return userInfo observable
     */
    @POST_JSON("poemserver/user/queryUserInfo")
    Observable<HttpBaseResponse<PersonalInfoResponseEntity>> queryUserInfo(@Query("acctId") String acctId);

    /**
     * api 4.关注用户
     *
     * @param req followReq
     * @return followReqObservable
     */
    @POST_JSON("poemserver/square/follow")
    Observable<ApiResult<HttpBaseResponse>> followUser(@JSON FollowReq req);

    /**
     * api 5.查询用户关注列表
     *
     * @param json qryreq
     * @return QueryFollowResponseObservable
     */
    @POST_JSON("poemserver/user/queryFollowList")
    Observable<ApiResult<FollowResponseEntity>> queryFollowList(@JSON QueryFollowUserReq json);

    /**
     * api 6.查询用户的粉丝列表
     *
     * @param json qryFollowerReq
     * @return QueryFollowerResponseObservable
     */
    @POST_JSON("poemserver/user/queryFollowersList")
    Observable<ApiResult<FollowResponseEntity>> queryFollowersList(@JSON QueryFollowUserReq json);
}
