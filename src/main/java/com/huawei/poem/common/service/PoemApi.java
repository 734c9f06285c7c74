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

import unnamed.ad0;
import unnamed.fv;
import unnamed.hd0;
import unnamed.jd0;
import unnamed.ld0;
import unnamed.md0;
import unnamed.td0;
import unnamed.yd0;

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
    @td0("poemserver/acct/getMLKitAT")
    fv<ad0<AccessTokenResponseEntity>> getMlKitAccessToken();

    /**
     * 作品查询
     *
     * @param startId 起始参数id
     * @return the observable 返回作品
     */
    @md0("poemserver/personal/queryProduce")
    fv<ad0<CreationResponseEntity>> queryCreations(
        @yd0("startId") int startId);

    /**
     * 请求Poem
     *
     * @param requestPoemEntity 请求实体
     * @return the observable 返回poem实体
     */
    @td0("poemserver/poem/composePoem")
    fv<ad0<PoemResponseEntity>> composePoem(@hd0
                                                                  RequestPoemEntity requestPoemEntity);

    /**
     * 发布帖子
     *
     * @param postEntity 帖子实体
     * @return the observable 返回创作帖子
     */
    @td0("poemserver/square/publishPost")
    fv<ad0<ServerPoemResponseEntity>> publishPost(@hd0
                                                                                  ServerPoemRequestEntity postEntity);

    /**
     * Delete post observable.
     *
     * @param deleteRequestEntity the delete request entity 删除传输实体
     * @return the delete request entity
     */
    @td0("poemserver/post/deletePost")
    fv<ad0<BaseResponseEntity>> deletePost(@hd0 DeleteRequestEntity deleteRequestEntity);

    /**
     * Query by title observable.
     *
     * @param entity the entity
     * @return the observable
     */
    @td0("poemserver/post/queryByTitle")
    fv<ad0<DynamicsResponseEntity>> queryPostsByTitle(
            @hd0 QueryByTitleReq entity);

    /**
     * Fixed productions base response entity.
     *
     * @param topRequestEntity the top request entity 创作置顶请求
     * @return the base response entity
     */
    @td0("poemserver/personal/topProduce")
    fv<ad0<BaseResponseEntity>> topProduce(@hd0 TopRequestEntity topRequestEntity);

    /**
     * Gets post detail.
     *
     * @param postId the post id 帖子对象id
     * @return the post detail 帖子信息传输实体
     */
    @md0("poemserver/square/postDetail")
    fv<ad0<TemplateResponseEntity>> getPostDetail(
            @yd0("postId") String postId);

    /**
     * Delete reply base response entity.
     *
     * @param map 删除回复  map集合
     * @return the base response entity
     */
    @td0("poemserver/square/deleteReply")
    fv<ad0<HttpBaseResponse>> deleteReply(@hd0 HashMap<String, String> map);

    /**
     * 查询动态列表
     *
     * @param queryPostsEntity 查询动态实体
     * @return the observable 返回动态实体数据
     */
    @td0("poemserver/square/queryPosts")
    fv<ad0<DynamicsResponseEntity>> queryPosts(
            @hd0 Map<String, Object> queryPostsEntity);

    /**
     * 文本检查
     *
     * @param postId  帖子id
     * @return the observable 返回文本检查结果
     */
    @ld0()
    @td0("poemserver/square/visible")
    fv<ad0<TextIdentifyResponseEntity>> checkVisible(
            @jd0("postId") String postId);

    /**
     * @param likeEntity like request
     * @return the observable 返回点赞实体
     */
    @td0("poemserver/like/likingPostOrComment")
    fv<ad0<HttpBaseResponse>> likePostOrComment(
            @hd0 Map<String, Object> likeEntity);

    /**
     * Delete comment.
     *
     * @param commentId 评论id
     * @return the base response entity
     */
    @td0("poemserver/square/deleteComment")
    fv<ad0<HttpBaseResponse>> deleteComment(@yd0("commentId") String commentId);
}
