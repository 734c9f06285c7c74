package unnamed;

import com.huawei.poem.foundation.StringResIds;

import java.io.IOException;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber of one request. It tells the presenter's host when the request starts, fails and
 * finishes, all under the request key; subclasses hand the response on in onResponse.
 *
 * @param <T> the type the request emits
 */
public class BaseRequest<T> extends DisposableSubscriber<T> {
    private static final String TAG = "HttpBase";

    private final BaseHolder presenter;

    private final String requestKey;

    private final String loadingMsg;

    private final boolean isCancelable;

    private final Object extra;

    /**
     * 构造函数
     *
     * @param presenter    {@link BaseHolder}
     * @param key          接口Key
     * @param loadingMsg   加载提示，为空时不显示
     * @param isCancelable 接口是否可取消
     */
    public BaseRequest(BaseHolder presenter, String key, String loadingMsg, boolean isCancelable) {
        this(presenter, key, loadingMsg, isCancelable, null);
    }

    /**
     * 构造函数
     *
     * @param presenter    {@link BaseHolder}
     * @param key          接口Key
     * @param loadingMsg   加载提示，为空时不显示
     * @param isCancelable 接口是否可取消
     * @param extra        handed back to the host with the result
     */
    public BaseRequest(BaseHolder presenter, String key, String loadingMsg, boolean isCancelable, Object extra) {
        this.presenter = presenter;
        this.requestKey = key;
        this.loadingMsg = loadingMsg;
        this.isCancelable = isCancelable;
        this.extra = extra;
    }

    public BaseHolder getPresenter() {
        return presenter;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Null, with a log line, when the presenter or its host is gone.
     */
    private RequestCallback getHost() {
        if (presenter == null) {
            Logger.getInstance().error(TAG, requestKey + " " + getString(StringResIds.log_presenter_is_null), true);
            return null;
        }
        if (presenter.getHost() == null) {
            Logger.getInstance().error(TAG, requestKey + " " + getString(StringResIds.log_foundview_is_null), true);
        }
        return presenter.getHost();
    }

    private static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    /**
     * Runs on the subscribing thread, before the request is sent.
     */
    @Override
    protected void onStart() {
        Logger.getInstance().info(TAG, getString(StringResIds.log_http_start) + " " + requestKey, true);
        RequestCallback host = getHost();
        if (host != null) {
            host.start(requestKey, loadingMsg, isCancelable);
        }
        super.onStart();
    }

    @Override
    public void onNext(T response) {
        onResponse(response);
    }

    /**
     * 处理响应
     *
     * @param response the emitted response
     */
    public void onResponse(T response) {
        Logger.getInstance().info(TAG, "The request " + requestKey + " has a response", true);
    }

    /**
     * A failed connection reports the net_error text, an HTTP error status the server-error text
     * with that status, and anything else the network-mistake text; code -1 when there is no
     * status. The host is then told the request has finished.
     */
    @Override
    public void onError(Throwable throwable) {
        Logger.getInstance().error(TAG, getString(StringResIds.log_http_error) + " " + requestKey + ": " + throwable, true);
        if (throwable instanceof HttpException) {
            sendFailure(getString(StringResIds.server_mistake_toast), ((HttpException) throwable).code(), true);
        } else if (throwable instanceof IOException) {
            sendFailure(getString(StringResIds.net_error), -1, true);
        } else {
            sendFailure(getString(StringResIds.network_mistake_toast), -1, true);
        }
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        RequestCallback host = getHost();
        if (host != null) {
            host.onFinish(requestKey);
        }
    }

    /**
     * 请求失败
     *
     * @param msg       message for the host
     * @param code      error code
     * @param showToast whether the host shows the message
     */
    public void sendFailure(String msg, int code, boolean showToast) {
        Logger.getInstance().info(TAG, getString(StringResIds.log_http_fail) + " " + requestKey + " " + code, true);
        RequestCallback host = getHost();
        if (host != null) {
            host.onFail(requestKey, msg, code, false, showToast);
        }
    }
}
