package unnamed;

import com.huawei.poem.foundation.StringResIds;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Request whose body wraps a retrofit2 Response. Its code decides whether the request succeeds or fails.
 */
public class ResultRequest<T> extends BaseRequest<Result<T>> {
    /**
     * 构造函数
     *
     * @param presenter    {@link BaseHolder}
     * @param key          接口Key
     * @param url          加载提示，为空时不显示
     * @param isCancelable 接口是否可取消
     */
    public ResultRequest(BaseHolder presenter, String key, String url, boolean isCancelable) {
        super(presenter, key, url, isCancelable);
    }

    /**
     * 构造函数
     *
     * @param presenter    {@link BaseHolder}
     * @param key          接口Key
     * @param url          加载提示，为空时不显示
     * @param isCancelable 接口是否可取消
     * @param extra        extra
     */
    public ResultRequest(BaseHolder presenter, String key, String url, boolean isCancelable, Object extra) {
        super(presenter, key, url, isCancelable, extra);
    }

    /**
     * Hands the data to the view only when the presenter and its view both still exist. Otherwise
     * the result is logged and dropped, and no failure callback runs.
     */
    private void deliverResult(T result) {
        if (getPresenter() == null) {
            Logger.getInstance()
                    .error("HttpBase", "The Result " + getRequestKey() + " is sendFinish() fail，presenter is null", true);
        } else if (getPresenter().getHost() == null) {
            Logger.getInstance()
                    .error("HttpBase", "The Resuest " + getRequestKey() + " is sendFinish() fail，IView is null", true);
        } else {
            getPresenter().getHost().onSuccess(getRequestKey(), result, getExtra());
            Logger.getInstance().info("HttpBase", "The resuest " + getRequestKey() + " is success", true);
        }
    }

    @Override
    public void onResponse(Result<T> response) {
        // The base handling runs before the body is examined.
        super.onResponse(response);
        Response<T> responseData = response.response();
        if (responseData == null) {
            // A missing body fails with code -1 and the network-error text.
            sendFailure(AppContext.getContext().getString(StringResIds.network_mistake_toast), -1, false);
        } else if (responseData.code() == 200) {
            deliverResult(responseData.body());
        } else if (responseData.code() == 403) {
            // A 403 fails with an empty message. The last argument is false here and for a missing
            // body. It is true only for other non-200 codes.
            sendFailure("", responseData.code(), false);
        } else {
            // Any other code is passed through with the server-error text.
            sendFailure(AppContext.getContext().getString(StringResIds.server_mistake_toast), responseData.code(), true);
        }
    }
}
