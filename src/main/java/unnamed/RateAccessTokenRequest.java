/*
 * Listener that RatePostCallback registers after a 401 token error; when the SDK supplies a new
 * access token it stops listening, sets the token on the rating request and posts it again,
 * sending the result to RateRetryCallback.
 */
package unnamed;

import android.app.Activity;

import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;

class RateAccessTokenRequest extends BaseSdkUpdateRequest<FeedBackRateRequest> {
    final RatePostCallback rateCallback;

    RateAccessTokenRequest(RatePostCallback rateCallback, FeedBackRateRequest entityRequest) {
        super(entityRequest);
        this.rateCallback = rateCallback;
    }

    @Override
    public void onCallback(String sdkCode, String value, String accessToken, FeedBackRateRequest entityRequest) {
        // Calls with other SDK codes are ignored and keep the listener registered, so it
        // unregisters only on the token update.
        if ("accessToken".equals(sdkCode)) {
            FaqSdk.getISdk().unregisterUpdateListener(this);
            entityRequest.setAccessToken(accessToken);
            //接口重试
            FeedbackCommonManager.INSTANCE.postRate((Activity) this.rateCallback.presenter.context, entityRequest, new RateRetryCallback(this, com.huawei.phoneservice.feedback.entity.a.class, (Activity) this.rateCallback.presenter.context));
        }
    }
}
