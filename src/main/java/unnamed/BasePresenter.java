package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.poem.foundation.http.HttpClientManager;
import com.huawei.poem.foundation.http.HttpStatus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: runs requests off the main thread and delivers their results on it,
 * keeping one running request per key.
 */
public class BasePresenter extends BaseHolder {
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private static ServiceFactory apiManager;

    private final Map<String, Disposable> requests = new HashMap<>();

    private final ResponseParser responseParser = new ResponseParser();

    public BasePresenter(RequestCallback callback) {
        super(callback);
    }

    /**
     * The shared service factory, created on first use.
     */
    public ServiceFactory getApiManager() {
        synchronized (BasePresenter.class) {
            if (apiManager == null) {
                apiManager = new ServiceFactoryImpl(HttpClientManager.getInstance());
            }
            return apiManager;
        }
    }

    public ResponseParser getResponseParser() {
        return responseParser;
    }

    /**
     * Subscribes the request to the source on the io scheduler and delivers on the main thread. A
     * request still running under the same key is disposed first, so its results never arrive.
     * Call it on the main thread: the request's start runs on the calling thread.
     *
     * @param key     request key
     * @param source  the request
     * @param request receives the results
     * @param <T>     emitted type
     */
    public <T> void sendRequest(String key, Flowable<T> source, BaseRequest<T> request) {
        Disposable previous = requests.remove(key);
        if (previous != null) {
            previous.dispose();
        }
        // HttpStatus counts the request from its start until it completes, fails or is disposed.
        requests.put(key, source.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD)
                .doOnSubscribe(subscription -> HttpStatus.onRequestStart())
                .doFinally(HttpStatus::onRequestEnd).subscribeWith(request));
    }
}
