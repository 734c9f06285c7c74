/*
 * Issues post-related requests: detail, favourite, like, comment, reply, delete and follow. Each
 * method builds its parameters, wraps the API call in Flowable.just("").flatMap, and passes
 * sendRequest an action key together with a callback built with the same key. List fetches use
 * ListRequestCallback and the others use ResultRequest. sendLike, deleteComment and deleteReply
 * call getPoemApi, while the rest call getContentApi.
 */
package unnamed;

import java.util.HashMap;

import io.reactivex.Flowable;

public class PostInteractor extends BasePresenter {
    /**
     * 构造方法
     *
     * @param callback
     */
    public PostInteractor(RequestCallback callback) {
        super(callback);
    }

    public void getDetail(String postId) {
        // The lambda ignores the "" value. It looks up the API and creates the call only when the
        // stream is subscribed, not when getDetail is called.
        sendRequest("action_get_detail", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().getDetail(postId)
        ), new ListRequestCallback(this,"action_get_detail","",false));
    }

    public void favorite(String userId, String postId, String favoriteStatus) {
        // userId, postId and favoriteStatus go to the API as separate arguments rather than in a
        // map.
        sendRequest("action_favorite", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().favorite(userId, postId, favoriteStatus)
        ), new ResultRequest(this,"action_favorite","",false));
    }

    public void sendLike(Integer likeStatus, String type, String parentId, String commentId, int position) {
        // A raw HashMap with capacity 16 holds the fields. parentId is sent under the "postId"
        // key.
        HashMap map = new HashMap(16);
        map.put("likeStatus", likeStatus);
        map.put("type", type);
        map.put("postId", parentId);
        map.put("commentId", commentId);
        sendRequest("key_send_like", Flowable.just("").flatMap(
                observable -> getApiManager().getPoemApi().likePostOrComment(map)
        ), new ResultRequest(this,"key_send_like","",false, position));
    }
    public void sendComment(String postId, String commentContent) {
        // The map keys are the request field names, and each call builds a fresh map.
        HashMap param=new HashMap();
        param.put("postId",postId);
        param.put("commentContent",commentContent);
        sendRequest("action_send_comment", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().sendComment(param)
        ), new ResultRequest(this,"action_send_comment","",false));
    }
    public void getCommentList(String postId) {
        HashMap param=new HashMap();
        param.put("postId",postId);
        sendRequest("action_get_comment_list", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().getCommentList(param)
        ), new ListRequestCallback(this,"action_get_comment_list","",false));
    }
    /**
     * Unlike the other delete, this one passes commentId directly instead of a map.
     */
    public void deleteComment(String commentId){

        sendRequest("key_del_comment", Flowable.just("").flatMap(
                observable -> getApiManager().getPoemApi().deleteComment(commentId)
        ), new ResultRequest(this,"key_del_comment","",false));
    }
    public void sendReply(String postId, String commentId,String replyId , String commentContent) {
        HashMap param=new HashMap(16);
        param.put("postId",postId);
        param.put("commentId",commentId);
        // commentContent is stored under the "replyContent" key.
        param.put("replyContent",commentContent);
        param.put("replyId",replyId);
        sendRequest("action_send_reply", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().sendReply(param)
        ), new ResultRequest(this,"action_send_reply","",false));
    }
    public void getReplyList(String postId, String commentId) {
        HashMap param=new HashMap();
        param.put("postId",postId);
        param.put("commentId",commentId);
        sendRequest("action_get_reply_list", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().getReplyList(param)
        ), new ListRequestCallback(this,"action_get_reply_list","",false));
    }
    public void deleteReply(String commentId, String replyId){
        HashMap map=new HashMap();
        map.put("commentId",commentId);
        map.put("replyId",replyId);
        sendRequest("action_del_reply", Flowable.just("").flatMap(
                observable -> getApiManager().getPoemApi().deleteReply(map)
        ), new ResultRequest(this,"action_del_reply","",false));
    }

    /**
     * action is stored as a boxed int, exactly as given.
     */
    public void setFollowAction(String followUserId,int action){
        HashMap param=new HashMap();
        param.put("followUserId",followUserId);
        param.put("action",action);
        // The follow request uses the key "action_get_follow" both here and in its callback.
        sendRequest("action_get_follow", Flowable.just("").flatMap(
                observable -> getApiManager().getContentApi().follow(param)
        ), new ResultRequest(this,"action_get_follow","",false));
    }
}
