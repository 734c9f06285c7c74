package unnamed;

import java.util.HashMap;

/**
 * Each method starts a request keyed by an action string, and the same key goes to its callback so
 * results can be told apart. Fetches use ListRequestCallback; writes use ResultRequest.
 */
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
        // The empty string only seeds the chain; the lambda ignores it and builds the API call
        // itself.
        request("action_get_detail", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().getDetail(postId)
        ), new ListRequestCallback(this,"action_get_detail","",false));
    }

    public void favorite(String userId, String postId, String favoriteStatus) {
        request("action_favorite", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().favorite(userId, postId, favoriteStatus)
        ), new ResultRequest(this,"action_favorite","",false));
    }

    public void sendLike(Integer likeStatus, String type, String parentId, String commentId, int position) {
        // likeStatus keeps its Integer type in the map while the other fields are strings.
        // parentId is sent under the key "postId".
        HashMap map = new HashMap(16);
        map.put("likeStatus", likeStatus);
        map.put("type", type);
        map.put("postId", parentId);
        map.put("commentId", commentId);
        // Only this request hands position to its callback.
        request("key_send_like", Observable.just("").flatMap(
                observable -> getApiManager().getCommentApi().sendLike(map)
        ), new ResultRequest(this,"key_send_like","",false, position));
    }
    public void sendComment(String postId, String commentContent) {
        HashMap param=new HashMap();
        param.put("postId",postId);
        param.put("commentContent",commentContent);
        request("action_send_comment", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().sendComment(param)
        ), new ResultRequest(this,"action_send_comment","",false));
    }
    public void getCommentList(String postId) {
        HashMap param=new HashMap();
        param.put("postId",postId);
        request("action_get_comment_list", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().getCommentList(param)
        ), new ListRequestCallback(this,"action_get_comment_list","",false));
    }
    public void deleteComment(String commentId){

        // Unlike the other calls, the comment id is passed directly rather than in a map.
        request("key_del_comment", Observable.just("").flatMap(
                observable -> getApiManager().getCommentApi().deleteComment(commentId)
        ), new ResultRequest(this,"key_del_comment","",false));
    }
    public void sendReply(String postId, String commentId,String replyId , String commentContent) {
        HashMap param=new HashMap(16);
        param.put("postId",postId);
        param.put("commentId",commentId);
        // commentContent is sent under the key "replyContent".
        param.put("replyContent",commentContent);
        param.put("replyId",replyId);
        request("action_send_reply", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().sendReply(param)
        ), new ResultRequest(this,"action_send_reply","",false));
    }
    public void getReplyList(String postId, String commentId) {
        HashMap param=new HashMap();
        param.put("postId",postId);
        param.put("commentId",commentId);
        request("action_get_reply_list", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().getReplyList(param)
        ), new ListRequestCallback(this,"action_get_reply_list","",false));
    }
    public void deleteReply(String commentId, String replyId){
        HashMap map=new HashMap();
        map.put("commentId",commentId);
        map.put("replyId",replyId);
        request("action_del_reply", Observable.just("").flatMap(
                observable -> getApiManager().getCommentApi().deleteReply(map)
        ), new ResultRequest(this,"action_del_reply","",false));
    }

    public void setFollowAction(String followUserId,int action){
        HashMap param=new HashMap();
        param.put("followUserId",followUserId);
        // action is stored as an Integer, so it is sent as a number rather than a string.
        param.put("action",action);
        request("action_get_follow", Observable.just("").flatMap(
                observable -> getApiManager().getPostApi().follow(param)
        ), new ResultRequest(this,"action_get_follow","",false));
    }
}
