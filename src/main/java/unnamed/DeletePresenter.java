package unnamed;

import com.huawei.poem.main.entity.RequestPoemEntity;
import com.huawei.poem.main.entity.ServerPoemRequestEntity;
import com.huawei.poem.my.entity.DeleteRequestEntity;
import com.huawei.poem.my.entity.TopRequestEntity;

import io.reactivex.Flowable;

/**
 * Requests of the poem server's own works: compose, publish, show, make public, delete and pin a
 * poem, list one's creations and fetch the text-to-speech access token. Each result comes back under
 * its request key as the response entity.
 */
public class DeletePresenter extends BasePresenter {
    public DeletePresenter(RequestCallback callback) {
        super(callback);
    }

    /**
     * Composes a poem. extra is handed back with the result.
     */
    public void request(RequestPoemEntity requestPoemEntity, Object extra) {
        sendRequest("path_poem_compose_poem", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().composePoem(requestPoemEntity)),
                new ResultRequest(this, "path_poem_compose_poem", "", false, extra));
    }

    public void publishPoem(ServerPoemRequestEntity requestEntity) {
        sendRequest("path_publish_post", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().publishPost(requestEntity)),
                new ResultRequest(this, "path_publish_post", "", false));
    }

    public void showTemplate(String postId) {
        sendRequest("path_show_template", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().getPostDetail(postId)),
                new ResultRequest(this, "path_show_template", "", false));
    }

    public void setVisible(String postId) {
        sendRequest("path_set_visible", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().checkVisible(postId)),
                new ResultRequest(this, "path_set_visible", "", false));
    }

    public void deletePosts(DeleteRequestEntity deleteRequestEntity) {
        sendRequest("path_change_delete", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().deletePost(deleteRequestEntity)),
                new ResultRequest(this, "path_change_delete", "", false));
    }

    public void changeTop(TopRequestEntity topRequestEntity) {
        sendRequest("path_change_top", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().topProduce(topRequestEntity)),
                new ResultRequest(this, "path_change_top", "", false));
    }

    /**
     * Lists one's creations from startId on; 0 asks for the first page.
     */
    public void queryCreations(int startId) {
        sendRequest("PATH_GET_CREATION", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().queryCreations(startId)),
                new ResultRequest(this, "PATH_GET_CREATION", "", false));
    }

    public void getAccessToken() {
        sendRequest("path_get_access_token", Flowable.just("").flatMap(
                s -> getApiManager().getPoemApi().getMlKitAccessToken()),
                new ResultRequest(this, "path_get_access_token", "", false));
    }
}
