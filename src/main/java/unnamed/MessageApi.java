package unnamed;

import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.http.HttpBaseResult;
import com.huawei.poem.message.entity.CommentMsgEntity;
import com.huawei.poem.message.entity.FollowMessageResponse;
import com.huawei.poem.message.entity.MessageResponse;
import com.huawei.poem.message.entity.PushTokenEntityReq;
import com.huawei.poem.message.entity.QueryMessageReq;
import com.huawei.poem.message.entity.SystemMessageResponse;
import com.huawei.poem.message.entity.UnreadMessage;

/**
 * Three methods use the same path and differ only in the response type they declare. queryUnread
 * is the only one with HttpBaseResponse.
 */
public interface MessageApi {
    @td0("poemserver/message/saveAllRead")
    fv<ad0<CommentMsgEntity>> saveAllRead();

    @td0("poemserver/acct/saveHmsPushToken")
    fv<ad0<HttpBaseResult>> saveHmsPushToken(@hd0 PushTokenEntityReq pushTokenEntityReq);

    @td0("poemserver/message/queryByType")
    fv<ad0<MessageResponse>> queryMessages(@hd0 QueryMessageReq queryMessageReq);

    @td0("poemserver/message/queryUnRead")
    fv<HttpBaseResponse<UnreadMessage>> queryUnread();

    @td0("poemserver/message/queryByType")
    fv<ad0<SystemMessageResponse>> querySystemMessages(@hd0 QueryMessageReq queryMessageReq);

    @td0("poemserver/message/queryByType")
    fv<ad0<FollowMessageResponse>> queryFollowMessages(@hd0 QueryMessageReq queryMessageReq);
}
