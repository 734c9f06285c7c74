package unnamed;

import com.huawei.poem.foundation.StringResIds;
import com.huawei.poem.foundation.http.HttpBaseResponse;

/**
 * Request whose body is an HttpBaseResponse. Its result code decides whether the request succeeds
 * or fails; on success the host gets the wrapped data.
 *
 * @param <T> type of the wrapped data
 */
public class ListRequestCallback<T> extends BaseRequest<HttpBaseResponse<T>> {
    /**
     * 构造函数
     *
     * @param presenter    {@link BaseHolder}
     * @param key          接口Key
     * @param loadingMsg   加载提示，为空时不显示
     * @param isCancelable 接口是否可取消
     */
    public ListRequestCallback(BaseHolder presenter, String key, String loadingMsg, boolean isCancelable) {
        super(presenter, key, loadingMsg, isCancelable);
    }

    /**
     * Codes and texts as in ResultRequest: no response fails with -1 and the network-mistake text,
     * 403 fails silently with an empty text, any other code but 200 fails with the server-error
     * text and a toast.
     */
    @Override
    public void onResponse(HttpBaseResponse<T> response) {
        super.onResponse(response);
        if (response == null) {
            sendFailure(AppContext.getContext().getString(StringResIds.network_mistake_toast), -1, false);
        } else if (response.getResultCode() == 200) {
            RequestCallback host = getPresenter() == null ? null : getPresenter().getHost();
            if (host == null) {
                Logger.getInstance().error("HttpBase", "The request " + getRequestKey() + " has no host", true);
                return;
            }
            host.onSuccess(getRequestKey(), response.getData(), getExtra());
        } else if (response.getResultCode() == 403) {
            sendFailure("", response.getResultCode(), false);
        } else {
            sendFailure(AppContext.getContext().getString(StringResIds.server_mistake_toast),
                    response.getResultCode(), true);
        }
    }
}
