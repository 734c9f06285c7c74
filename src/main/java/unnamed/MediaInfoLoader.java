/*
 * Fetches a media catalogue (pictures, text or music, chosen by an action string) from the server
 * and folds the locally saved list for that action into it before passing it to a list request
 * callback. loadMediaInfo builds the stream: it picks the API call, reads the local list from the
 * preference store, gives each remote entry that has a local entry with the same digest that
 * entry's status and file path, and puts local-only entries that carry a file path in front.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.foundation.http.HttpBaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public class MediaInfoLoader extends BasePresenter {

    public MediaInfoLoader(RequestCallback callback) {
        super(callback);
    }

    /**
     * Maps the action to its API query; any action other than the three known ones yields null.
     */
    private Flowable<HttpBaseResponse<List<MediaEntity>>> getMediaInfoCall(String action) {
        Flowable<HttpBaseResponse<List<MediaEntity>>> call = null;
        if ("action_get_picture_info".equals(action)) {
            call = getApiManager().getPoemLinkingApi().queryPictures();
        } else if ("action_get_text_info".equals(action)) {
            call = getApiManager().getPoemLinkingApi().queryText();
        } else if ("action_get_music_info".equals(action)) {
            call = getApiManager().getPoemLinkingApi().queryMusic();
        }
        return call;
    }

    /**
     * The preference store may serve this list from its in-memory cache; the result is null when
     * the action is unknown or nothing was saved.
     */
    private List<MediaEntity> getLocalMediaList(String action) {
        List<MediaEntity> localList = null;
        if ("action_get_picture_info".equals(action)) {
            localList = SdkComponents.getInstance().getPreferenceStore().getMediaList("key_pic_bg_entity");
        }
        if ("action_get_text_info".equals(action)) {
            localList = SdkComponents.getInstance().getPreferenceStore().getMediaList("key_text_entity");
        }
        if ("action_get_music_info".equals(action)) {
            localList = SdkComponents.getInstance().getPreferenceStore().getMediaList("key_music_entity");
        }
        return localList;
    }

    /**
     * Returns, in local order, the local entries that matched no remote entry and have a non-empty
     * file path; matched remote entries are updated in place. Example: local [A with path, B with
     * path, C without], remote [A, D] gives [B]. An empty remote list keeps nothing, because the
     * inner loop never runs.
     */
    private List<MediaEntity> mergeLocalMedia(String action, List<MediaEntity> remoteList, List<MediaEntity> localList) {
        List<MediaEntity> resultList = new ArrayList<>(0);
        for (MediaEntity localEntity : localList) {
            for (int i = 0; i < remoteList.size(); i++) {
                MediaEntity serverEntity = remoteList.get(i);
                if (mergeMediaStatus(localEntity, serverEntity)) {
                    // 找到对应的资源则停止查找
                    break;
                }
                // Reached only after the last remote entry failed to match, so the local entry is
                // absent from the server list.
                if (i == remoteList.size() - 1 && !TextUtils.isEmpty(localEntity.getFilePath())) {
                    resultList.add(localEntity);
                }
            }
        }
        return resultList;
    }

    /**
     * The local status is carried over, except that 3 becomes 2 and a local 1 becomes 0; the file
     * path is always copied. The local digest must be non-null.
     */
    private boolean mergeMediaStatus(MediaEntity local, MediaEntity remote) {
        // 远程列表能够找到本地资源时，更新远程资源的状态
        if (local.getDigest().equals(remote.getDigest())) {
            remote.setStatus(local.getStatus());
            if (remote.getStatus() == 3) {
                remote.setStatus(2);
            }
            if (local.getStatus() == 1) {
                remote.setStatus(0);
            }
            remote.setFilePath(local.getFilePath());
            return true;
        }
        return false;
    }

    public void loadMediaInfo(String action) {
        // Starting from just("") defers building the API call until subscription.
        sendRequest(action, Flowable.just("").flatMap(s -> getMediaInfoCall(action))
                .flatMap(response -> {
                    List<MediaEntity> remoteList = response.getData();
                    List<MediaEntity> localList = getLocalMediaList(action);
                    // Without both lists there is nothing to merge, so the server response passes
                    // through unchanged.
                    if (localList == null || remoteList == null) {
                        return Flowable.just(response);
                    }
                    List<MediaEntity> tempList = mergeLocalMedia(action, remoteList, localList);
                    HttpBaseResponse<List<MediaEntity>> httpResponse = new HttpBaseResponse<>();
                    // Local-only entries go in front, inside the server's own list object; the new
                    // response carries only this data and result code 200.
                    remoteList.addAll(0, tempList);
                    httpResponse.setData(remoteList);
                    httpResponse.setResultCode(200);
                    return Flowable.just(httpResponse);
                }),
                new ListRequestCallback(this, action, "",
                        false));
    }
}
