/*
 * Starts a force-update request. It builds a Flowable that calls the main API's fetch, then hands
 * it to sendRequest together with a ResultRequest tied to this action.
 */
package unnamed;

import com.huawei.poem.update.entity.ForceUpdateEntity;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;

/**
 * 强制更新动作
 */
public class ForceUpdateAction extends BasePresenter {
    public ForceUpdateAction(RequestCallback callback) {
        super(callback);
    }

    public void requestForceUpdate() {
        // Flowable.just("") puts the fetch call inside flatMap, so fetch runs only when the stream
        // is subscribed, not when this method is called.
        Flowable<Result<ForceUpdateEntity>> result = Flowable.just("")
                .flatMap(s -> getApiManager().getMainApi().fetch());
        // The same action key goes to both sendRequest and ResultRequest.
        sendRequest("action_get_force_update", result,
                new ResultRequest(ForceUpdateAction.this, "action_get_force_update",
                        "", false));
    }
}
