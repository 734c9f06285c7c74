package unnamed;

/**
 * 强制更新动作
 */
public class ForceUpdateAction extends BasePresenter {
    public ForceUpdateAction(RequestCallback callback) {
        super(callback);
    }

    public void requestForceUpdate() {
        // The empty item only starts the chain. fetch runs inside flatMap, at subscription time.
        Observable<ResultEntity<UpdateInfo>> result = Observable.of("")
                .flatMap(s -> getCallback().getService().fetch());
        // The same action key goes to both addAction and ResultRequest.
        addAction("action_get_force_update", result,
                new ResultRequest(ForceUpdateAction.this, "action_get_force_update",
                        "", false));
    }
}
