/*
 * Handles the result of the first rating post from FeedbackPresenter.postRate. Success calls
 * showRateSuccess with the stored flag and listener, and a 401 while the SDK flags a token error
 * starts a token refresh and retry. Any other failure calls showRateError.
 */
package unnamed;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

class RatePostCallback extends FaqCallback<com.huawei.phoneservice.feedback.entity.a> {
    /**
     * These are kept so RateAccessTokenRequest and RateRetryCallback can re-post the same request
     * and report to the same view and listener.
     */
    final FeedbackPresenter presenter;
    final boolean flag;
    final com.huawei.phoneservice.feedback.entity.c rateListener;
    final FeedBackRateRequest request;

    RatePostCallback(FeedbackPresenter presenter, Class cls, Activity activity, boolean flag, com.huawei.phoneservice.feedback.entity.c rateListener, FeedBackRateRequest request) {
        super(cls, activity);
        this.presenter = presenter;
        this.flag = flag;
        this.rateListener = rateListener;
        this.request = request;
    }

    @Override
    public void onResult(Throwable throwable, com.huawei.phoneservice.feedback.entity.a feedbackRateResponse) {
        if (throwable == null) {
            ((FeedbackView) this.presenter.a).showRateSuccess(this.flag, this.rateListener);
        } else if (throwable instanceof FaqWebServiceException && ((FaqWebServiceException) throwable).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
            // The listener is registered before the token error is reported, so it is ready if the
            // SDK responds with a new token.
            FaqSdk.getISdk().registerUpdateListener(new RateAccessTokenRequest(this, this.request));
            FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
        } else {
            ((FeedbackView) this.presenter.a).showRateError(this.rateListener);
        }
    }
}
