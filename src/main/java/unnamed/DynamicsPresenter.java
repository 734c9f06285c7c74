/*
 * Builds requests to search posts by title, like a post or comment, and page the post list. Each
 * one is passed to the inherited sendRequest with its own key ("key_search", "key_send_like" or
 * "key_get_dynamics_list"), so the RequestCallback can tell the results apart.
 */
package unnamed;

import com.huawei.poem.my.entity.QueryByTitleReq;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

public class DynamicsPresenter extends BasePresenter {
    public DynamicsPresenter(RequestCallback callback) {
        super(callback);
    }

    public void searchByTitle(QueryByTitleReq req) {
        sendRequest("key_search", getApiManager().getPoemApi().queryPostsByTitle(req),
                new ResultRequest(this, "key_search", "", false));
    }

    public void sendLike(Integer status, String type, String id, int requestCode) {
        HashMap<String, Object> map = new HashMap(16);
        map.put("likeStatus", status);
        map.put("type", type);
        // When type is "commentId", the id goes under commentId and postId is blank; any other
        // type, including null, targets the post. For example, sendLike(1, "commentId", "7", 3)
        // sends commentId "7" and postId "".
        if ("commentId".equals(type)) {
            map.put("postId", "");
            map.put("commentId", id);
        } else {
            map.put("postId", id);
            map.put("commentId", "");
        }
        // Because the call is wrapped in Flowable.just("").flatMap, likePostOrComment runs only
        // when the stream is subscribed, not when sendLike is called.
        sendRequest("key_send_like", Flowable.just("").flatMap(o -> getApiManager().getPoemApi().likePostOrComment(map)),
                new ResultRequest(this, "key_send_like", "", false, Integer.valueOf(requestCode)));
    }

    /**
     * Requests the page of posts after postId; an empty id asks for the first page.
     */
    public void getDynamicsList(String postId) {
        HashMap<String, Object> map = new HashMap(16);
        map.put("postId", postId);
        sendRequest("key_get_dynamics_list",
                Flowable.just("").flatMap(s -> getApiManager().getPoemApi().queryPosts((Map) map)),
                new ResultRequest(this, "key_get_dynamics_list", "", false));
    }
}
