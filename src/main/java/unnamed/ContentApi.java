package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.squares.entity.BaseEntity;
import com.huawei.poem.squares.entity.CommentEntity;
import com.huawei.poem.squares.entity.ReplyEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints of a post's detail page. Reads are wrapped in HttpBaseResponse, writes in Result.
 * getDetail reads the same path as PoemApi.getPostDetail, and follow posts to the same path as
 * PersonalApi.followUser, each with the types its caller works with.
 */
public interface ContentApi {

    /**
     * 帖子详情：帖子及其评论
     *
     * @param postId 帖子id
     * @return detailObservable
     */
    @GET("poemserver/square/postDetail")
    Flowable<HttpBaseResponse<BaseEntity>> getDetail(@Query("postId") String postId);

    /**
     * 收藏或取消收藏
     *
     * @param type "favorite" or "cancelFavorite"
     * @param postId 帖子id
     * @param favoriteStatus status before the change, "0" or "1"
     * @return favoriteObservable
     */
    @POST("poemserver/square/favorite")
    Flowable<Result<HttpBaseResponse>> favorite(@Query("type") String type, @Query("postId") String postId,
            @Query("favoriteStatus") String favoriteStatus);

    /**
     * 评论帖子
     *
     * @param map postId, commentContent
     * @return commentObservable
     */
    @POST("poemserver/square/sendComment")
    Flowable<Result<HttpBaseResponse>> sendComment(@Body Map<String, Object> map);

    /**
     * 评论列表
     *
     * @param map postId
     * @return commentListObservable
     */
    @POST("poemserver/square/queryComments")
    Flowable<HttpBaseResponse<List<CommentEntity>>> getCommentList(@Body Map<String, Object> map);

    /**
     * 回复评论或回复
     *
     * @param map postId, commentId, replyId, replyContent
     * @return replyObservable
     */
    @POST("poemserver/square/sendReply")
    Flowable<Result<HttpBaseResponse>> sendReply(@Body Map<String, Object> map);

    /**
     * 回复列表
     *
     * @param map postId, commentId
     * @return replyListObservable
     */
    @POST("poemserver/square/queryReplies")
    Flowable<HttpBaseResponse<List<ReplyEntity>>> getReplyList(@Body Map<String, Object> map);

    /**
     * 关注或取消关注作者
     *
     * @param map followUserId, action
     * @return followObservable
     */
    @POST("poemserver/square/follow")
    Flowable<Result<HttpBaseResponse>> follow(@Body Map<String, Object> map);
}
