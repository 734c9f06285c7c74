package unnamed;

import com.huawei.poem.message.entity.PushTokenEntityReq;
import com.huawei.poem.message.entity.QueryMessageReq;

import io.reactivex.Flowable;

/**
 * Requests of the message centre: the message pages of one type (poemserver/message/queryByType),
 * the unread counts (poemserver/message/queryUnRead) and the push token upload. Results come back
 * under "path_message_list", "path_unread_message" and "path_upload_push_token".
 */
public class MessagePresenter extends BasePresenter {

    public MessagePresenter(RequestCallback callback) {
        super(callback);
    }

    /**
     * Loads one page of comment or like messages; the host gets a MessageResponse.
     *
     * @param req the last id shown ("" for the first page) and the type, "comment" or "like"
     */
    public void queryMessageList(QueryMessageReq req) {
        sendRequest("path_message_list",
                Flowable.just("").flatMap(s -> getApiManager().getMessageApi().queryMessages(req)),
                new ResultRequest(this, "path_message_list", "", false));
    }

    /**
     * Loads one page of follow messages under "path_message_list"; the host gets a
     * FollowMessageResponse.
     *
     * @param req the last id shown and the type "follow"
     */
    public void queryFollowMessages(QueryMessageReq req) {
        sendRequest("path_message_list",
                Flowable.just("").flatMap(s -> getApiManager().getMessageApi().queryFollowMessages(req)),
                new ResultRequest(this, "path_message_list", "", false));
    }

    /**
     * Loads one page of system messages under "path_message_list"; the host gets a
     * SystemMessageResponse.
     *
     * @param req the last id shown and the type "system"
     */
    public void querySystemMessages(QueryMessageReq req) {
        sendRequest("path_message_list",
                Flowable.just("").flatMap(s -> getApiManager().getMessageApi().querySystemMessages(req)),
                new ResultRequest(this, "path_message_list", "", false));
    }

    /**
     * Asks for the unread counts; the host gets an UnreadMessage.
     */
    public void queryUnreadMessage() {
        sendRequest("path_unread_message",
                Flowable.just("").flatMap(s -> getApiManager().getMessageApi().queryUnread()),
                new ListRequestCallback(this, "path_unread_message", "", false));
    }

    /**
     * Sends the push token to the server.
     *
     * @param req the token
     */
    public void uploadPushToken(PushTokenEntityReq req) {
        sendRequest("path_upload_push_token",
                Flowable.just("").flatMap(s -> getApiManager().getMessageApi().saveHmsPushToken(req)),
                new ResultRequest(this, "path_upload_push_token", "", false));
    }
}
