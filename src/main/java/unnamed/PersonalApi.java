package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.my.entity.FollowReq;
import com.huawei.poem.my.entity.FollowResponseEntity;
import com.huawei.poem.my.entity.PersonalInfoResponseEntity;
import com.huawei.poem.my.entity.QueryFollowUserReq;
import com.huawei.poem.my.entity.QueryOtherProduceReq;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints for personal pages, favourites and follows. queryUserInfo is posted yet passes acctId
 * as a query parameter. It also returns HttpBaseResponse rather than Result like the rest. The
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
    Flowable<Result<DynamicsResponseEntity>> queryFavoritesPost(@Query("postId") String postId);

    /**
     * api 2.查看他人作品
     *
     * @param req queryOtherProduceReq
     * @return produceObservable
     */
    @POST("poemserver/personal/queryOtherProduce")
    Flowable<Result<DynamicsResponseEntity>> queryOtherProduce(@Body QueryOtherProduceReq req);

    /**
     * api 3.根据userId获取用户信息接口
     *
     * @param acctId userId
     * @return userInfo observable
     */
    @POST("poemserver/user/queryUserInfo")
    Flowable<HttpBaseResponse<PersonalInfoResponseEntity>> queryUserInfo(@Query("acctId") String acctId);

    /**
     * api 4.关注用户
     *
     * @param req followReq
     * @return followReqObservable
     */
    @POST("poemserver/square/follow")
    Flowable<Result<HttpBaseResponse>> followUser(@Body FollowReq req);

    /**
     * api 5.查询用户关注列表
     *
     * @param json qryreq
     * @return QueryFollowResponseObservable
     */
    @POST("poemserver/user/queryFollowList")
    Flowable<Result<FollowResponseEntity>> queryFollowList(@Body QueryFollowUserReq json);

    /**
     * api 6.查询用户的粉丝列表
     *
     * @param json qryFollowerReq
     * @return QueryFollowerResponseObservable
     */
    @POST("poemserver/user/queryFollowersList")
    Flowable<Result<FollowResponseEntity>> queryFollowersList(@Body QueryFollowUserReq json);
}
