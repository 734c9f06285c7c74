/*
 * Builds a feedback request from the stored FeedbackInfo and the SDK's settings, sends it through
 * FeedbackCommonManager, and reports the outcome to a weakly held SubmitListener. A success is
 * reported as stage 6 with SUCCESS and the server's resultValue; a failure is reported as stage 7
 * with an error code. submit stores the listener and calls prepareAndSubmit, which uses
 * updateFeedback when the SDK's isDeepLink setting is "Y" and sendFeedbackRetry otherwise. On a
 * 401 while the SDK reports an accessToken error, the callback registers a BaseSdkUpdateRequest,
 * raises the token error through onSdkErr, and resends when the new token arrives. Each send
 * replaces the inherited submitRef, and each pending token wait replaces updateRef.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackInfo;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackRequestBean;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackResultBean;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackZipBean;
import com.huawei.phoneservice.feedbackcommon.network.FeedbackWebConstants;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

public class FeedbackSubmitter extends ResultCodes {
    private FeedbackInfo feedbackInfo;

    /**
     * Held weakly so a pending network callback does not keep the listener alive; once it has been
     * collected, getListener returns null and results are dropped.
     */
    private WeakReference<SubmitListener> listenerRef;

    /**
     * Placed on the request only when non-null; a null list leaves the request's attachments
     * unset.
     */
    private List<String> attachments;

    /**
     * context, zipEnabled and zipFiles are inherited fields; nothing is sent until submit is
     * called.
     */
    public FeedbackSubmitter(Context context, boolean isZipEnabled, List<String> attachments, List<FeedbackZipBean> zipFiles, FeedbackInfo feedbackInfo) {
        this.context = context;
        this.attachments = attachments;
        this.feedbackInfo = feedbackInfo;
        this.zipEnabled = isZipEnabled;
        this.zipFiles = zipFiles;
    }

    private SubmitListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Every outcome of every send path is reported here; if no listener is stored, or it has been
     * collected, the call does nothing.
     */
    private void notifyListener(int stage, int resultCode, String attach) {
        SubmitListener listener = getListener();
        if (listener != null) {
            listener.submitNotify(stage, resultCode, attach);
        }
    }

    /**
     * Deep-link send through updateFeedBackInfo. After a token refresh it resends with
     * callFeedBackService through sendFeedbackAndDeleteZip, not through updateFeedBackInfo.
     * Timeouts and connect failures give ERROR_NETWORK, and other errors go through notifyError.
     */
    private void updateFeedback(final FeedbackRequestBean feedbackRequestBean) {
        Submit submit = FeedbackCommonManager.INSTANCE.updateFeedBackInfo(context, feedbackRequestBean, new FaqCallback<FeedbackResultBean>(FeedbackResultBean.class, null) {
            @Override
            public void onResult(Throwable e, FeedbackResultBean resultBean) {
                if (e == null && resultBean != null) {
                    notifyListener(6, SUCCESS, resultBean.resultValue);
                } else {
                    // All three conditions must hold: a FaqWebServiceException, error code 401,
                    // and a pending accessToken error in the SDK. For example, a 401 without that
                    // SDK flag goes to notifyError instead.
                    boolean retry = e instanceof FaqWebServiceException && ((FaqWebServiceException) e).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken");
                    if (retry) {
                        // The access token has expired: wait for a fresh one, then resend
                        BaseSdkUpdateRequest updateRequest = new BaseSdkUpdateRequest<FeedbackRequestBean>(feedbackRequestBean) {
                            @Override
                            public void onCallback(String key, String oldValue, String value, FeedbackRequestBean updatedRequest) {
                                // Updates for other keys are ignored and leave this listener
                                // registered, still waiting for the token.
                                if ("accessToken".equals(key)) {
                                    // Unregistering before resending stops a later token update
                                    // from sending the same request a second time.
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    if (FeedbackSubmitter.this.updateRef != null) {
                                        FeedbackSubmitter.this.updateRef.clear();
                                        FeedbackSubmitter.this.updateRef = null;
                                    }
                                    // The request passed back by the update callback gets the new
                                    // token before it is resent.
                                    updatedRequest.setAccessToken(value);
                                    sendFeedbackAndDeleteZip(updatedRequest);
                                }
                            }
                        };
                        // Only the most recent pending token wait is tracked; the previous
                        // reference is cleared before it is replaced.
                        if (updateRef != null) {
                            updateRef.clear();
                        }
                        updateRef = new WeakReference<>(updateRequest);
                        FaqSdk.getISdk().registerUpdateListener(updateRequest);
                        // Reports the current token as failed, which prompts the SDK to supply a
                        // new value to the registered listener.
                        FaqSdk.getISdk().onSdkErr("accessToken", FaqSdk.getSdk().getSdk("accessToken"));
                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                        notifyListener(7, ERROR_NETWORK, null);
                    } else {
                        notifyError(e instanceof FaqWebServiceException ? (FaqWebServiceException) e : null);
                    }
                }
            }
        });
        // submitRef always points to the latest call's Submit, whichever path made it.
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * Used as the resend after a token refresh on the deep-link path. On success it deletes the
     * zip at getZipFilePath before notifying. It has no token handling, so a second 401 ends in
     * notifyError.
     */
    private void sendFeedbackAndDeleteZip(final FeedbackRequestBean feedbackRequestBean) {
        Submit submit = FeedbackCommonManager.INSTANCE.callFeedBackService(context, feedbackRequestBean, new FaqCallback<FeedbackResultBean>(FeedbackResultBean.class, null) {
            @Override
            public void onResult(Throwable throwable, FeedbackResultBean result) {
                if (throwable == null && result != null) {
                    ZipUtil.deleteFile(new File(FeedbackWebConstants.getZipFilePath(context)));
                    notifyListener(6, SUCCESS, result.resultValue);
                } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                    notifyListener(7, ERROR_NETWORK, null);
                } else {
                    notifyError(throwable instanceof FaqWebServiceException ? (FaqWebServiceException) throwable : null);
                }
            }
        });
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * Maps a server error to a stage-7 code. The raw code is passed through only when isDeepLink
     * is "Y" and the code is 401 or 405. For example, 405 gives 405, 500 gives ERROR_UNKNOWN, and
     * a null exception gives ERROR_UNKNOWN. Without deep link, every code gives ERROR_UNKNOWN.
     */
    private void notifyError(FaqWebServiceException e) {
        int result = ERROR_UNKNOWN;
        if (e != null) {
            if ("Y".equals(FaqSdk.getSdk().getSdk("isDeepLink"))) {
                switch (e.errorCode) {
                    case 401:
                    case 405:
                        result = e.errorCode;
                        break;
                }
            }
        }
        notifyListener(7, result, null);
    }

    /**
     * Used as the resend after a token refresh in sendFeedbackRetry. It leaves the zip file on
     * disk and does not refresh the token again.
     */
    private void sendFeedback(final FeedbackRequestBean feedbackRequestBean) {
        Submit submit = FeedbackCommonManager.INSTANCE.callFeedBackService(context, feedbackRequestBean, new FaqCallback<FeedbackResultBean>(FeedbackResultBean.class, null) {
            @Override
            public void onResult(Throwable throwable, FeedbackResultBean result) {
                if (throwable == null && result != null) {
                    notifyListener(6, SUCCESS, result.resultValue);
                } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                    notifyListener(7, ERROR_NETWORK, null);
                } else {
                    notifyError(throwable instanceof FaqWebServiceException ? (FaqWebServiceException) throwable : null);
                }
            }
        });
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * Default send path. On success it deletes the zip file and notifies stage 6. On a 401 with an
     * SDK token error it waits for a new token and resends once through sendFeedback.
     */
    private void sendFeedbackRetry(final FeedbackRequestBean feedbackRequestBean) {
        Submit submit = FeedbackCommonManager.INSTANCE.callFeedBackService(context, feedbackRequestBean, new FaqCallback<FeedbackResultBean>(FeedbackResultBean.class, null) {
            @Override
            public void onResult(Throwable throwable, FeedbackResultBean result) {
                boolean haveToken = false;
                if (throwable == null && result != null) {
                    ZipUtil.deleteFile(new File(FeedbackWebConstants.getZipFilePath(context)));
                    notifyListener(6, SUCCESS, result.resultValue);
                } else {
                    if (throwable instanceof FaqWebServiceException
                            && ((FaqWebServiceException) throwable).errorCode == 401
                            && FaqSdk.getISdk().haveSdkErr("accessToken")) {

                        haveToken = true;
                    }
                    if (haveToken) {
                        // The access token has expired: wait for a fresh one, then resend
                        BaseSdkUpdateRequest updateRequest = new BaseSdkUpdateRequest<FeedbackRequestBean>(feedbackRequestBean) {
                            @Override
                            public void onCallback(String key, String oldValue, String value, FeedbackRequestBean updatedRequest) {
                                if ("accessToken".equals(key)) {
                                    FaqSdk.getISdk().unregisterUpdateListener(this);
                                    if (FeedbackSubmitter.this.updateRef != null) {
                                        FeedbackSubmitter.this.updateRef.clear();
                                        FeedbackSubmitter.this.updateRef = null;
                                    }
                                    updatedRequest.setAccessToken(value);
                                    // The resend goes through sendFeedback, so its success does
                                    // not delete the zip file.
                                    sendFeedback(updatedRequest);
                                }
                            }
                        };
                        if (updateRef != null) {
                            updateRef.clear();
                        }
                        updateRef = new WeakReference<>(updateRequest);
                        FaqSdk.getISdk().registerUpdateListener(updateRequest);
                        FaqSdk.getISdk().onSdkErr("accessToken", FaqSdk.getSdk().getSdk("accessToken"));
                    } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                        notifyListener(7, ERROR_NETWORK, null);
                    } else {
                        notifyError(throwable instanceof FaqWebServiceException ? (FaqWebServiceException) throwable : null);
                    }
                }
            }
        });
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * A null feedbackInfo returns at once without notifying any listener. Otherwise the request is
     * filled from feedbackInfo and the SDK's string settings.
     */
    protected void prepareAndSubmit() {
        if (feedbackInfo == null) {
            return;
        }
        FeedbackRequestBean feedbackRequestBean = new FeedbackRequestBean();
        feedbackRequestBean.setProblemId(feedbackInfo.getProblemId());
        feedbackRequestBean.setChannel(FaqSdk.getSdk().getSdk("channel"));
        feedbackRequestBean.setCountry(FaqSdk.getSdk().getSdk("country"));
        feedbackRequestBean.setLanguageCode(FaqSdk.getSdk().getSdk("languageCode"));
        feedbackRequestBean.setLanguage(FaqSdk.getSdk().getSdk("language"));
        feedbackRequestBean.setProblemDesc(feedbackInfo.getProblemDesc());
        feedbackRequestBean.setContact(feedbackInfo.getContact());
        if (attachments != null) {
            feedbackRequestBean.setAttachments(attachments);
        }
        feedbackRequestBean.setShaSn(FaqSdk.getSdk().getSdk("shaSN"));
        feedbackRequestBean.setEmuiVersion(FaqSdk.getSdk().getSdk("emuiVersion"));
        feedbackRequestBean.setAppVersion(FaqSdk.getSdk().getSdk("appVersion"));
        feedbackRequestBean.setModel(FaqSdk.getSdk().getSdk("model"));
        feedbackRequestBean.setAccessToken(FaqSdk.getSdk().getSdk("accessToken"));

        // softversion and srCode are set only when non-empty, so empty values leave those request
        // fields untouched.
        String softversion = FaqSdk.getSdk().getSdk("softversion");
        if (!TextUtils.isEmpty(softversion)) {
            feedbackRequestBean.setSoftVersion(softversion);
        }
        if (!TextUtils.isEmpty(feedbackInfo.getSrCode())) {
            feedbackRequestBean.setSrCode(feedbackInfo.getSrCode());
        }
        feedbackRequestBean.setProblemType(feedbackInfo.getProblemType());
        // The associated id and unique code are set together under this one check.
        if (!TextUtils.isEmpty(String.valueOf(feedbackInfo.getAssociatedId()))) {
            feedbackRequestBean.setAssociatedId(feedbackInfo.getAssociatedId());
            feedbackRequestBean.setUniqueCode(feedbackInfo.getUniqueCode());
        }
        if (zipEnabled) {
            // The extension is appended to the stored name, so a name of "log123" becomes
            // "log123.zip".
            feedbackRequestBean.setZipFileName(feedbackInfo.getZipFileName() + ".zip");
            feedbackRequestBean.setZipFiles(zipFiles);
        }

        // Only the exact value "Y" selects the deep-link path; any other value, including null,
        // uses sendFeedbackRetry.
        if ("Y".equals(FaqSdk.getSdk().getSdk("isDeepLink"))) {
            updateFeedback(feedbackRequestBean);
        } else {
            sendFeedbackRetry(feedbackRequestBean);
        }
    }

    /**
     * A null listener keeps any previously stored listener, and the send still starts.
     */
    public void submit(SubmitListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
        prepareAndSubmit();
    }
}
