/*
 * Handles the result of the rating post retried after a token refresh, reporting to the view
 * through the original RatePostCallback's presenter, flag and listener. Any failure, including
 * another 401, shows the rate error, so there is no second retry.
 */
package unnamed;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.network.FaqCallback;

class RateRetryCallback extends FaqCallback<com.huawei.phoneservice.feedback.entity.a> {
    final RateAccessTokenRequest accessTokenRequest;

    RateRetryCallback(RateAccessTokenRequest accessTokenRequest, Class cls, Activity activity) {
        super(cls, activity);
        this.accessTokenRequest = accessTokenRequest;
    }

    @Override
    public void onResult(Throwable throwable, com.huawei.phoneservice.feedback.entity.a feedbackRateResponse) {
        RatePostCallback cb = this.accessTokenRequest.rateCallback;
        if (throwable == null) {
            ((FeedbackView) cb.presenter.a).showRateSuccess(cb.flag, cb.rateListener);
        } else {
            ((FeedbackView) cb.presenter.a).showRateError(cb.rateListener);
        }
    }
}
