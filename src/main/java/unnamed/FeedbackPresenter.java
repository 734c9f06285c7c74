/*
 * Drives the feedback screen by loading a problem's feedback list, loading one problem's detail
 * and posting a rating through FeedbackCommonManager, then passing each outcome to the
 * FeedbackView. setContext must be called before any request, because every request casts the
 * stored context to Activity. When a request fails with error code 401 while the SDK reports an
 * access-token error, the path registers an update listener, asks the SDK for a new token, and
 * sends the same request once more with it. Rating delegates this handling to RatePostCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqCommonUtils;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

public class FeedbackPresenter extends com.huawei.phoneservice.feedback.mvp.base.a<FeedbackView> implements FeedbackContract {
    /**
     * Set only by setContext and null until then; it must be an Activity, since each request casts
     * it.
     */
    Context context;

    public FeedbackPresenter(FeedbackView view) {
        super(view);
        new Gson();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * RatePostCallback keeps the flag, listener and request so it can report to the view or
     * re-post after a 401 token error.
     */
    public void postRate(FeedBackRateRequest request, final boolean flag, final com.huawei.phoneservice.feedback.entity.c rateListener) {
        FeedbackCommonManager.INSTANCE.postRate((Activity) context, request,
                new RatePostCallback(this, com.huawei.phoneservice.feedback.entity.a.class, (Activity) context, flag, rateListener, request)
        );
    }

    public void loadFeedbackList(final FeedBackRequest feedbackRequest) {
        // The problem is marked read through SdkProblemManager before the fetch starts, whatever
        // the fetch's outcome.
        SdkProblemManager.getManager().setRead(context, feedbackRequest.getProblemId(), null);
        FeedbackCommonManager.INSTANCE.getFeedBackList((Activity) context, feedbackRequest, new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) context) {
            @Override
            public void onResult(Throwable throwable, FeedBackResponse feedBackList) {
                if (throwable == null) {
                    // On success an empty data list shows the error view rather than an empty
                    // list.
                    if (!FaqCommonUtils.isEmpty(feedBackList.getDataList())) {
                        FeedBackResponse feedBackResponse = feedBackList;
                        ((FeedbackView) FeedbackPresenter.this.a).showFeedbackList(feedBackResponse.getDataList());
                    } else {
                        ((FeedbackView) FeedbackPresenter.this.a).showError();
                    }
                } else if (throwable instanceof FaqWebServiceException
                        && ((FaqWebServiceException) throwable).errorCode == 401
                        && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                    // Only a 401 while the SDK flags an access-token error leads here: a listener
                    // is registered, then a new token is requested below.
                    FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(feedbackRequest) {
                        @Override
                        public void onCallback(String sdkCode, String value, String accessToken, FeedBackRequest entityRequest) {
                            // Other SDK codes are ignored and leave the listener registered; on
                            // the token code it unregisters itself first, so one token update
                            // triggers one retry.
                            if ("accessToken".equals(sdkCode)) {
                                FaqSdk.getISdk().unregisterUpdateListener(this);
                                // The retry uses the request handed to onCallback, with the new
                                // token set on it.
                                entityRequest.setAccessToken(accessToken);
                                //重试
                                FeedbackCommonManager.INSTANCE
                                        .getFeedBackList((Activity) FeedbackPresenter.this.context, entityRequest, new FaqCallback<FeedBackResponse>(FeedBackResponse.class, (Activity) FeedbackPresenter.this.context) {
                                            @Override
                                            public void onResult(Throwable throwable, FeedBackResponse feedBackList) {
                                                // On the retry only a failure or a null response
                                                // shows the error; an empty data list is still
                                                // passed to showFeedbackList.
                                                if (throwable != null || feedBackList == null) {
                                                    ((FeedbackView) FeedbackPresenter.this.a).showError();
                                                } else {
                                                    ((FeedbackView) FeedbackPresenter.this.a).showFeedbackList(feedBackList.getDataList());
                                                }

                                            }
                                        });
                            }
                        }
                    });
                    // The listener is registered before this report, so it is already in place if
                    // the SDK answers with a token callback.
                    FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                } else {
                    ((FeedbackView) FeedbackPresenter.this.a).showError();
                }
            }
        });
    }


    /**
     * Loads one problem's detail; success shows it, other failures go to setThrowableView, and a
     * 401 with a token error retries once with a fresh token, as loadFeedbackList does.
     */
    public void loadProblemDetail(final FeedBackRequest feedbackRequest) {
        FeedbackCommonManager.INSTANCE.getDataFromDetail((Activity) context, feedbackRequest, new FaqCallback<FeedBackResponse.ProblemEnity>(FeedBackResponse.ProblemEnity.class, (Activity) context) {
            @Override
            public void onResult(Throwable throwable, FeedBackResponse.ProblemEnity arg) {
                if (throwable == null) {
                    // A null detail or one with a blank problem id counts as empty data.
                    if (arg == null || FaqStringUtil.isEmpty(arg.getProblemId())) {
                        ((FeedbackView) FeedbackPresenter.this.a).setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                    } else {
                        ((FeedbackView) FeedbackPresenter.this.a).showProblemDetail(arg);
                    }
                } else {
                    if (throwable instanceof FaqWebServiceException
                            && ((FaqWebServiceException) throwable).errorCode == 401
                            && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                        FaqSdk.getISdk().registerUpdateListener(new BaseSdkUpdateRequest<FeedBackRequest>(feedbackRequest) {
                            @Override
                            public void onCallback(String sdkCode, String value, String accessToken, FeedBackRequest entityRequest) {
                                if ("accessToken".equals(sdkCode)) {
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    entityRequest.setAccessToken(accessToken);
                                    //重试
                                    FeedbackCommonManager.INSTANCE.getDataFromDetail((Activity) FeedbackPresenter.this.context, entityRequest, new FaqCallback<FeedBackResponse.ProblemEnity>
                                            (FeedBackResponse.ProblemEnity.class, (Activity) FeedbackPresenter.this.context) {
                                        @Override
                                        public void onResult(Throwable throwable, FeedBackResponse.ProblemEnity problemEnity) {
                                            if (throwable == null) {
                                                // On the retry only a null detail counts as empty;
                                                // the problem id is not checked again.
                                                if (problemEnity == null) {
                                                    ((FeedbackView) FeedbackPresenter.this.a).setErrorView(FaqConstants.FaqErrorCode.EMPTY_DATA_ERROR);
                                                } else {
                                                    ((FeedbackView) FeedbackPresenter.this.a).showProblemDetail(problemEnity);
                                                }
                                            } else {
                                                ((FeedbackView) FeedbackPresenter.this.a).setThrowableView(throwable);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
                    } else {
                        ((FeedbackView) FeedbackPresenter.this.a).setThrowableView(throwable);
                    }
                }
            }
        });
    }


    /**
     * Delegates the video download to SdkProblemManager with the activity, the callback and
     * videoPathPe.
     */
    public void downloadFile(String videoId, VideoCallBack detailVideoCallBack, String videoPathPe, String videoPathPeF) {
        SdkProblemManager.getManager().downLoadFile((Activity) context, videoId, detailVideoCallBack, videoPathPe);
    }
}
