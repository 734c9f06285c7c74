package com.huawei.poem.common.service;

import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.main.entity.AccessTokenResponseEntity;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.main.entity.PoemResponseEntity;
import com.huawei.poem.main.entity.RequestPoemEntity;
import com.huawei.poem.main.entity.ServerPoemRequestEntity;
import com.huawei.poem.main.entity.ServerPoemResponseEntity;
import com.huawei.poem.main.entity.TemplateResponseEntity;
import com.huawei.poem.main.entity.TextIdentifyResponseEntity;
import com.huawei.poem.my.entity.CreationResponseEntity;
import com.huawei.poem.my.entity.DeleteRequestEntity;
import com.huawei.poem.my.entity.QueryByTitleReq;
import com.huawei.poem.my.entity.TopRequestEntity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The interface Business server api.
 *
 */
public interface PoemApi {

    /**
     *
     * 获取mlkit的accesstoken
     *
     * @return accesstoken accesstoken
     */
    @POST("poemserver/acct/getMLKitAT")
    Flowable<Result<AccessTokenResponseEntity>> getMlKitAccessToken();

    /**
     * 作品查询
     *
     * @param startId 起始参数id
     * @return the observable 返回作品
     */
    @GET("poemserver/personal/queryProduce")
    Flowable<Result<CreationResponseEntity>> queryCreations(
        @Query("startId") int startId);

    /**
     * 请求Poem
     *
     * @param requestPoemEntity 请求实体
     * @return the observable 返回poem实体
     */
    @POST("poemserver/poem/composePoem")
    Flowable<Result<PoemResponseEntity>> composePoem(@Body
                                                                  RequestPoemEntity requestPoemEntity);

    /**
     * 发布帖子
     *
     * @param postEntity 帖子实体
     * @return the observable 返回创作帖子
     */
    @POST("poemserver/square/publishPost")
    Flowable<Result<ServerPoemResponseEntity>> publishPost(@Body
                                                                                  ServerPoemRequestEntity postEntity);

    /**
     * Delete post observable.
     *
     * @param deleteRequestEntity the delete request entity 删除传输实体
     * @return the delete request entity
     */
    @POST("poemserver/post/deletePost")
    Flowable<Result<BaseResponseEntity>> deletePost(@Body DeleteRequestEntity deleteRequestEntity);

    /**
     * Query by title observable.
     *
     * @param entity the entity
     * @return the observable
     */
    @POST("poemserver/post/queryByTitle")
    Flowable<Result<DynamicsResponseEntity>> queryPostsByTitle(
            @Body QueryByTitleReq entity);

    /**
     * Fixed productions base response entity.
     *
     * @param topRequestEntity the top request entity 创作置顶请求
     * @return the base response entity
     */
    @POST("poemserver/personal/topProduce")
    Flowable<Result<BaseResponseEntity>> topProduce(@Body TopRequestEntity topRequestEntity);

    /**
     * Gets post detail.
     *
     * @param postId the post id 帖子对象id
     * @return the post detail 帖子信息传输实体
     */
    @GET("poemserver/square/postDetail")
    Flowable<Result<TemplateResponseEntity>> getPostDetail(
            @Query("postId") String postId);

    /**
     * Delete reply base response entity.
     *
     * @param map 删除回复  map集合
     * @return the base response entity
     */
    @POST("poemserver/square/deleteReply")
    Flowable<Result<HttpBaseResponse>> deleteReply(@Body HashMap<String, String> map);

    /**
     * 查询动态列表
     *
     * @param queryPostsEntity 查询动态实体
     * @return the observable 返回动态实体数据
     */
    @POST("poemserver/square/queryPosts")
    Flowable<Result<DynamicsResponseEntity>> queryPosts(
            @Body Map<String, Object> queryPostsEntity);

    /**
     * 文本检查
     *
     * @param postId  帖子id
     * @return the observable 返回文本检查结果
     */
    @FormUrlEncoded
    @POST("poemserver/square/visible")
    Flowable<Result<TextIdentifyResponseEntity>> checkVisible(
            @Field("postId") String postId);

    /**
     * @param likeEntity like request
     * @return the observable 返回点赞实体
     */
    @POST("poemserver/like/likingPostOrComment")
    Flowable<Result<HttpBaseResponse>> likePostOrComment(
            @Body Map<String, Object> likeEntity);

    /**
     * Delete comment.
     *
     * @param commentId 评论id
     * @return the base response entity
     */
    @POST("poemserver/square/deleteComment")
    Flowable<Result<HttpBaseResponse>> deleteComment(@Query("commentId") String commentId);
}
