/*
 * Retrofit interface for the message endpoints, where each call is a POST whose reply arrives
 * through a Flowable. Three methods post to the same queryByType path and differ only in the
 * response type the body is parsed into. Choosing among them therefore chooses only how the reply
 * is read.
 */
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

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageApi {
    /**
     * No request body is sent.
     */
    @POST("poemserver/message/saveAllRead")
    Flowable<Result<CommentMsgEntity>> saveAllRead();

    @POST("poemserver/acct/saveHmsPushToken")
    Flowable<Result<HttpBaseResult>> saveHmsPushToken(@Body PushTokenEntityReq pushTokenEntityReq);

    @POST("poemserver/message/queryByType")
    Flowable<Result<MessageResponse>> queryMessages(@Body QueryMessageReq queryMessageReq);

    /**
     * Unlike the Result-wrapped methods, this unwrapped type lets HTTP and network failures reach
     * subscribers as onError instead of as an item.
     */
    @POST("poemserver/message/queryUnRead")
    Flowable<HttpBaseResponse<UnreadMessage>> queryUnread();

    @POST("poemserver/message/queryByType")
    Flowable<Result<SystemMessageResponse>> querySystemMessages(@Body QueryMessageReq queryMessageReq);

    @POST("poemserver/message/queryByType")
    Flowable<Result<FollowMessageResponse>> queryFollowMessages(@Body QueryMessageReq queryMessageReq);
}
