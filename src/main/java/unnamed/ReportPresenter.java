package unnamed;

import com.huawei.poem.squares.entity.ReportRequestEntity;

import io.reactivex.Flowable;

/**
 * Reports a post, a comment or a reply; the result comes back under "action_report" as a
 * BaseResponseEntity.
 */
public class ReportPresenter extends BasePresenter {
    public ReportPresenter(RequestCallback callback) {
        super(callback);
    }

    public void report(ReportRequestEntity entity) {
        sendRequest("action_report", Flowable.just("").flatMap(
                s -> getApiManager().getReportApi().reportPost(entity)),
                new ResultRequest(this, "action_report", "", false));
    }
}
